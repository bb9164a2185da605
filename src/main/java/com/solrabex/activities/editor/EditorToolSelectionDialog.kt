/*
 * A bottom sheet that lists every EditorTool in a RecyclerView. The adapter is built in onCreate
 * with a callback that forwards the tapped tool to the host activity's EditorToolSelectionChange
 * and then closes the sheet. onViewCreated attaches the adapter to the list, and Cancel closes the
 * sheet without a choice. onAttach runs before onCreate and supplies the listener.
 */
package com.solrabex.activities.editor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrabex.R

class EditorToolSelectionDialog : BottomSheetDialogFragment() {

    private var listener: EditorToolSelectionChange? = null
    private var adapter: EditorToolsAdapter? = null

    private var toolsRv: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Created once per fragment rather than once per view, so the same adapter is reattached
        // if the view is rebuilt.
        adapter = EditorToolsAdapter().apply {
            // The lambda reads listener at click time, so it sees the value set in onAttach. A
            // null listener means the tap only dismisses the sheet.
            onSelectionChange = {
                listener?.onToolSelected(it)
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_editor_tools_selecion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolsRv = view.findViewById(R.id.toolsRv)
        toolsRv?.layoutManager = LinearLayoutManager(context)
        toolsRv?.adapter = adapter

        val decoration = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        toolsRv?.addItemDecoration(decoration)

        view.findViewById<Button>(R.id.cancelBtn)
                .setOnClickListener {
                    dismiss()
                }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is EditorToolSelectionChange)
            listener = activity as EditorToolSelectionChange
    }


    inner class EditorToolsAdapter : RecyclerView.Adapter<EditorToolsAdapter.EditorToolsViewHolder>() {

        var onSelectionChange: ((EditorTool) -> Unit)? = null

        /**
         * Enum declaration order fixes the row order. Position 0 is PEN, and position 3 is
         * RECTANGLE_STROKE, shown as "Rect(Stroke)".
         */
        private val tools = EditorTool.values().toList()

        inner class EditorToolsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            var tvToolName: TextView? = view.findViewById(R.id.tvToolName)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditorToolsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_editor_tool, parent, false)
            return EditorToolsViewHolder(view)
        }

        override fun onBindViewHolder(holder: EditorToolsViewHolder, position: Int) {
            val tool = tools[position]
            holder.tvToolName?.text = tool.toolName
            // Set on every bind because recycled holders are rebound to other positions. Capturing
            // tool, rather than reading the holder's position, ties the click to the tool this row
            // currently shows.
            holder.itemView.setOnClickListener { onSelectionChange?.invoke(tool) }
        }

        override fun getItemCount() = tools.size

    }
}

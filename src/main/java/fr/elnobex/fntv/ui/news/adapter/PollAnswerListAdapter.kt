/*
 * Shows poll answers as single-choice radio rows, keeps the chosen row index in selectedAnswer,
 * and rebinds every row when that index changes.
 */
package fr.elnobex.fntv.ui.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FPollAnswer

class PollAnswerListAdapter : RecyclerView.Adapter<PollAnswerListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * -1 means no answer has been chosen; otherwise this is the adapter position of the checked
     * row, and setPollAnswersList does not reset it.
     */
    var selectedAnswer  = -1
    var answerList: List<FPollAnswer> = ArrayList()

    fun setPollAnswersList(answerList: List<FPollAnswer>){
        this.answerList = answerList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.poll_answer_list_item, parent, false)
        return ViewHolder(v)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answer=answerList[position]
        holder.itemView.findViewById<RadioButton>(R.id.rbPollAnswer).text = answer.answer
        // The listener of the row's earlier bind must not hear this change.
        holder.itemView.findViewById<RadioButton>(R.id.rbPollAnswer).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<RadioButton>(R.id.rbPollAnswer).isChecked = selectedAnswer == position

        holder.itemView.setOnClickListener {
            // The position is captured at bind time, and the full refresh rebinds every row so
            // that only the row at this position stays checked.
            selectedAnswer = position
            notifyDataSetChanged()
        }
        // A direct tap on the radio button checks it, and passing that through the row click
        // records the selection and unchecks the other rows.
        holder.itemView.findViewById<RadioButton>(R.id.rbPollAnswer).setOnCheckedChangeListener{ _, isChecked ->
            if(isChecked) holder.itemView.performClick()
        }
    }

    override fun getItemCount() = answerList.size
}

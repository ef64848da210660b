/*
 * Shows a single poll question passed in its arguments as a Parcelable, listing its answers in a
 * vertical RecyclerView through its own PollAnswerListAdapter. newInstance stores the question
 * under "pollQuestion". onViewCreated calls initUI, which reads it back, sets up the list and
 * fills the title and answers. The adapter is created anew for each view, so any selected answer
 * lives only in that view's adapter.
 */
package fr.elnobex.fntv.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FPollQuestion
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.news.adapter.PollAnswerListAdapter

class PollQuestionPagerFragment: BaseFragment() {

    lateinit var pollAnswerAdapter: PollAnswerListAdapter

    /**
     * The key must match the one initUI reads; the new fragment is returned, not the one this is
     * called on.
     */
    fun newInstance(pollQusetion: FPollQuestion) : PollQuestionPagerFragment {
        val bundle = Bundle()
        bundle.putParcelable("pollQuestion", pollQusetion)
        val pollQuestionPagerFragment = PollQuestionPagerFragment()
        pollQuestionPagerFragment.arguments = bundle
        return pollQuestionPagerFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.fragment_poll_question_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun initUI() {
         // Both the arguments and the stored question must be present, since !! throws otherwise;
         // a question whose answers are null throws the same way at setPollAnswersList.
         val pollQuestion = arguments!!.getParcelable<FPollQuestion>("pollQuestion")!!
        requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).isNestedScrollingEnabled =
            false
        // A new adapter per view, so the selected answer starts from whatever the adapter's own
        // default is.
        pollAnswerAdapter = PollAnswerListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).adapter = pollAnswerAdapter
            requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).setHasFixedSize(true)

                requireView().findViewById<TextView>(R.id.tvQuestionTitle).text = pollQuestion.question
                pollAnswerAdapter.setPollAnswersList(pollQuestion.answers!!)
    }
}

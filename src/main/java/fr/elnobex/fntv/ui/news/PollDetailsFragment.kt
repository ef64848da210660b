/*
 * Loads one poll by id and takes the user through its questions one at a time, keeping one answer
 * per question and posting them all together. When the view is created it checks connectivity,
 * shows the progress bar and asks the presenter for the poll. The presenter answers through
 * onGetPollsIdSuccess or onGetPollsIdFailure. The success callback fills the header, installs one
 * answer adapter that is reused for every question, and wires the send button. questionToAnswer
 * indexes the current question while customerAnswers grows alongside it; once the index reaches
 * the question count the list is posted, and either posting result shows a dialog whose OK button
 * leaves the screen.
 */
package fr.elnobex.fntv.ui.news

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FPoll
import fr.elnobex.fntv.models.FPollQuestion
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.base.isNetworkConnected
import fr.elnobex.fntv.ui.base.showAlertWithPositiveButton
import fr.elnobex.fntv.ui.news.adapter.AdapterPollQuestionPager
import fr.elnobex.fntv.ui.news.adapter.PollAnswerListAdapter
import fr.elnobex.fntv.ui.news.contractor.ICFNewsDetail
import fr.elnobex.fntv.ui.news.presenter.PFNewsDetail
import fr.elnobex.fntv.utils.DateUtil
import fr.elnobex.fntv.webservice.request.CustomerAnswersItem

import java.text.ParseException
import java.util.concurrent.atomic.AtomicInteger

class PollDetailsFragment : BaseFragment(), ICFNewsDetail.IVFNewsDetail {

    /**
     * Created and attached to this fragment in onCreate, detached in onDestroy, so presenter
     * callbacks are tied to this fragment's lifetime.
     */
    lateinit var ipfNewsDetail: ICFNewsDetail.IPFNewsDetail<ICFNewsDetail.IVFNewsDetail>
    lateinit var pollAnswerAdapter: PollAnswerListAdapter
    lateinit var pollPagerAdapter: AdapterPollQuestionPager
    /**
     * Index into poll.questions of the question on screen; each accepted tap adds one answer and
     * increments it once, so while answering it equals customerAnswers.size.
     */
    var questionToAnswer = AtomicInteger(0)
    var answeredQuestion = HashMap<String, String>()
    var customerAnswers : MutableList<CustomerAnswersItem> = ArrayList()

    /**
     * Stores the poll id under "id", the key setData reads back with arguments!!.getInt; a
     * fragment created without this bundle throws at that read.
     */
    fun newInstance(pollId: Int): PollDetailsFragment {
        val bundle = Bundle()
        bundle.putInt("id", pollId)
        val pollDetailsFragment = PollDetailsFragment()
        pollDetailsFragment.arguments = bundle
        return pollDetailsFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built from the host activity, so baseActivity must already be non-null
        // in onCreate.
        ipfNewsDetail = PFNewsDetail(baseActivity!!)
        ipfNewsDetail.onAttach(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_poll_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity!!.addToolBar(requireView().findViewById<Toolbar>(R.id.toolbar), R.drawable.icn_arrow_back, false)
        baseActivity!!.setToolbarTitle(getString(R.string.label_poll_details_new))
        // Clearing the translucent flag and adding the draw-system-bar-backgrounds flag lets the
        // statusBarColor set below take effect; that property exists only from API 21.
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.statusBarColor = ContextCompat.getColor(activity!!, R.color.faded_orange)
        }
        setData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu, so this screen shows no menu actions, only the
        // toolbar's home arrow.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setData() {
        // Without a connection no request is made and the progress bar is not shown; only the
        // alert appears.
        if (isNetworkConnected(baseActivity!!)) {
            showLoading()
            ipfNewsDetail.launchGetPollsId(arguments!!.getInt("id"))
        } else {
            baseActivity!!.showAlertWithPositiveButton(R.style.AlertDialogTheme,
                    message = getString(R.string.alert_no_network))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow set up in onViewCreated acts as a back press; the call still falls
        // through to super.
        if (item.itemId == android.R.id.home) {
            activity!!.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @Throws(ParseException::class)
    override fun onGetPollsIdSuccess(poll: FPoll) {
        // The callback can arrive after the fragment is detached; without this guard requireView
        // would throw.
        if (isAdded) {
            hideLoading()
            requireView().findViewById<LinearLayout>(R.id.llContentPollDetail).visibility = View.VISIBLE
            // startDate!! throws when the date is null, and parsing may raise ParseException, as
            // the annotation declares.
            requireView().findViewById<TextView>(R.id.tvDate).text = DateUtil.parseDateForPolls(poll.startDate!!)
            requireView().findViewById<TextView>(R.id.tvTitle).text = poll.title
            requireView().findViewById<TextView>(R.id.tvDesc).text = poll.description
            requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).isNestedScrollingEnabled = false
            pollAnswerAdapter = PollAnswerListAdapter()
            requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).adapter = pollAnswerAdapter
            requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).setHasFixedSize(true)
            // Starts from the current index, 0 on a new fragment; an empty questions list would
            // throw here.
            setQuestionOnNext(poll.questions!![questionToAnswer.get()])
            requireView().findViewById<TextView>(R.id.tvToSend).setOnClickListener {
                // -1 means no answer chosen; setQuestionOnNext resets it to -1 for every question.
                if (pollAnswerAdapter.selectedAnswer != -1) {
                    // Records the question id and the id of the answer at the selected position,
                    // both as strings; if answers is null the second string is "null".
                    customerAnswers.add(CustomerAnswersItem(poll.questions!![questionToAnswer.get()].id.toString(),
                            poll.questions!![questionToAnswer.get()].answers?.get(pollAnswerAdapter.selectedAnswer)?.id.toString()))
                    questionToAnswer.incrementAndGet()
                    // With 3 questions, the third tap moves the index from 2 to 3, equal to size,
                    // so all three answers are posted instead of showing another question.
                    if (questionToAnswer.get() == poll.questions!!.size) {
                        showLoading()
                        if (isNetworkConnected(baseActivity!!)) {
                            ipfNewsDetail.launchPollAnswerPostAPI(customerAnswers)
                        } else {
                            // Nothing was sent: the last answer is taken back, so a later tap sends
                            // it again.
                            hideLoading()
                            customerAnswers.removeAt(customerAnswers.size - 1)
                            questionToAnswer.decrementAndGet()
                            baseActivity!!.showAlertWithPositiveButton(R.style.AlertDialogTheme,
                                    message = getString(R.string.alert_no_network))
                        }
                    } else {
                        // The same adapter gets the next question's answers.
                        setQuestionOnNext(poll.questions!![questionToAnswer.get()])
                    }
                } else {
                    baseActivity!!.showAlertWithPositiveButton(R.style.AlertDialogTheme,
                            message = getString(R.string.poll_detail_alert_label_answer_question))
                }
            }
        }
    }

    /**
     * Only the progress bar is hidden; nothing else is shown.
     */
    override fun onGetPollsIdFailure() {
        hideLoading()
    }

    /**
     * The selection is reset before the list changes so a choice on one question does not carry
     * over to the next.
     */
    private fun setQuestionOnNext(pollQuestion: FPollQuestion) {
        pollAnswerAdapter.selectedAnswer = -1
        requireView().findViewById<TextView>(R.id.tvQuestionTitle).text = pollQuestion.question
        pollAnswerAdapter.setPollAnswersList(pollQuestion.answers!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        ipfNewsDetail.onDetach()
    }

    override fun onPostPollAnswerAPISuccess(success: String) {
        showAlertOnAnswerAPI(success)
    }

    /**
     * errorString is not shown; the user sees a fixed message.
     */
    override fun onPostPollAnswerAPIFailure(errorString: String) {
        showAlertOnAnswerAPI(getString(R.string.poll_detail_alert_label_answer_error))
    }

    fun showAlertOnAnswerAPI(message: String) {
        hideLoading()
        val alertDialog = AlertDialog.Builder(baseActivity!!, R.style.AlertDialogTheme)
        alertDialog.setTitle(getString(R.string.app_name))
        alertDialog.setMessage(message)
        // Whatever the posting result, OK closes the dialog and then leaves the poll screen.
        alertDialog.setPositiveButton(getString(R.string.alert_ok)) { dialog: DialogInterface, _ ->
            dialog.dismiss()
            baseActivity!!.onBackPressed()
        }
        alertDialog.create().show()
    }

    override fun showLoading() {
        // Only touches the bar while the view exists and contains it.
        if (view?.findViewById<ProgressBar>(R.id.pbPollDetail) != null)
            requireView().findViewById<ProgressBar>(R.id.pbPollDetail).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (view?.findViewById<ProgressBar>(R.id.pbPollDetail) != null)
            requireView().findViewById<ProgressBar>(R.id.pbPollDetail).visibility = View.GONE
    }
}

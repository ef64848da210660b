/*
 * Robolectric tests of the news tab in HomeActivity: FragmentNews' poll and news lists, paging on
 * scroll, reloads on push broadcasts, the news and poll detail fragments, answering a poll, PDF
 * attachments and date parsing. openNewsTab sets controller and home, which the other helpers read
 * through news, so it must run first; openPoll calls it when home is still unset. withoutCrash
 * wraps steps whose network answers may arrive after their screen has gone. The poll test reads
 * the last stored answer line from target/backend/answers.jsonl to check what was posted.
 */
package fr.elnobex.fntv

import android.content.Intent
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer

import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.Gson

import fr.elnobex.fntv.data.DataManager
import fr.elnobex.fntv.ui.fntvItems.FNTVItemsActivity
import fr.elnobex.fntv.ui.home.HomeActivity
import fr.elnobex.fntv.models.FPollQuestion
import fr.elnobex.fntv.ui.news.FragmentNews
import fr.elnobex.fntv.ui.news.PollQuestionPagerFragment
import fr.elnobex.fntv.ui.news.adapter.AdapterPollQuestionPager
import fr.elnobex.fntv.ui.news.adapter.NewsListAdapter
import fr.elnobex.fntv.ui.news.adapter.PollAnswerListAdapter
import fr.elnobex.fntv.ui.news.adapter.PollListAdapter
import fr.elnobex.fntv.ui.news.NewsDetailsFragment
import fr.elnobex.fntv.ui.news.PollDetailsFragment
import fr.elnobex.fntv.utils.DateUtil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

import java.io.File
import java.net.InetSocketAddress
import java.text.ParseException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    /**
     * Read again through home on every access, so it always refers to the current newsFragment.
     */
    private val news: FragmentNews get() = home.newsFragment

    private fun openNewsTab() {
        installApp()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
        // The tab is ready once the first page of 10 news items and all 3 polls are in.
        waitUntil { news.adapterNews!!.itemCount == 10 && news.adapterPoll!!.itemCount == 3 }
        layout(home)
    }

    /**
     * Takes the steps, then runs the main thread for a while so that answers still on their way
     * arrive, and fails on any that crashes the app.
     */
    private fun withoutCrash(steps: () -> Unit) {
        // Crashes on the current thread are collected for the duration of the steps and the wait
        // instead of ending the test early.
        val crashes = ArrayList<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, crash -> crashes.add(crash) }
        steps()
        // The wait is 3000 ms of wall-clock time, polled through waitUntil, which gives late
        // answers time to be handled.
        val end = System.currentTimeMillis() + 3000
        waitUntil { System.currentTimeMillis() > end }
        thread.uncaughtExceptionHandler = handler
        // Comparing against an empty list puts any collected crash into the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * requireView throws once the news fragment's view is gone.
     */
    private fun list(id: Int): RecyclerView = news.requireView().findViewById(id)

    /**
     * Lays the screen out first so that the bottom of the scroll content is measured before
     * scrolling to it.
     */
    private fun scrollToBottom() {
        layout(home)
        val scroll = news.requireView().findViewById<NestedScrollView>(R.id.nsScrollView)
        scroll.scrollTo(0, scroll.getChildAt(0).bottom)
        // What the window does after a scroll, before it draws.
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
    }

    @Test
    fun newsTabShowsPollsAndNewsAndPagesAtTheBottom() {
        openNewsTab()
        // One indicator per poll.
        assertEquals(3, news.adapterPollIndicator!!.itemCount)
        val poll = list(R.id.rvPollList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Viendrez-vous au congrès ?", poll.findViewById<TextView>(R.id.tvPollName).text.toString())
        // Poll dates are shown as day/month/year.
        assertEquals("02/11/2026", poll.findViewById<TextView>(R.id.tvPollTime).text.toString())
        val row = list(R.id.rvNewsList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Actualité numéro 1", row.findViewById<TextView>(R.id.tvArticleTitle).text.toString())
        assertEquals("27/12/2026 - Réglementation", row.findViewById<TextView>(R.id.tvArticleDateCategory).text.toString())

        // A row reused for an item without a picture or a cover drops the one it showed.
        val holder = list(R.id.rvNewsList).findViewHolderForAdapterPosition(0) as NewsListAdapter.ViewHolder
        // Waits for the first news image so that there is a picture to drop.
        waitUntil { holder.itemView.findViewById<ImageView>(R.id.ivArticleImage).drawable != null }
        news.adapterNews!!.newsList[1].mFeedItemImage = null
        // Binds item 1, now without an image, into the holder of row 0.
        news.adapterNews!!.onBindViewHolder(holder, 1)
        assertNull(holder.itemView.findViewById<ImageView>(R.id.ivArticleImage).drawable)
        val pollHolder = list(R.id.rvPollList).findViewHolderForAdapterPosition(0) as PollListAdapter.ViewHolder
        val cover = pollHolder.itemView.findViewById<ImageView>(R.id.ivPollsImg)
        // Waits until the placeholder cover has been replaced by a loaded image.
        waitUntil { shadowOf(cover.drawable).createdFromResId != R.drawable.img_sondage }
        // Rebinding the holder to poll 2 must bring back the img_sondage default cover.
        news.adapterPoll!!.onBindViewHolder(pollHolder, 2)
        assertEquals(R.drawable.img_sondage, shadowOf(cover.drawable).createdFromResId)

        // Full pages (10 items) lead to the next one; the third page has 5 items and ends the paging.
        scrollToBottom()
        // The first scroll adds page 2: 10 + 10 = 20 items.
        waitUntil { news.adapterNews!!.itemCount == 20 }
        assertEquals("Actualité numéro 11", news.adapterNews!!.newsList[10].mtitle)
        scrollToBottom()
        // Page 3 adds 5, giving 25 items.
        waitUntil { news.adapterNews!!.itemCount == 25 }
        scrollToBottom()
        // A third scroll is given time to fetch. The count must stay at 25 and pageNumber at 3.
        idleFor(500)
        assertEquals(25, news.adapterNews!!.itemCount)
        assertEquals(3, news.pageNumber)
    }

    @Test
    fun newPollPushReloadsPollsAndNewsWithoutDoubles() {
        openNewsTab()
        // A screen that comes back without being stopped listens once.
        controller.pause().resume()
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .count { it.intentFilter.hasAction("com.google.android.c2dm.intent.RECEIVE") })
        val before = news.adapterPoll!!.polls
        home.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Something else"))
        idleFor(500)
        // A push with any other title leaves the same polls list object in place.
        assertTrue(news.adapterPoll!!.polls === before)
        home.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New poll has been published"))
        // The new-poll title replaces the polls list.
        waitUntil { news.adapterPoll!!.polls !== before }
        idleFor(500)
        // News is reloaded from the first page: back to 10 items, not 20.
        assertEquals(10, news.adapterNews!!.itemCount)
    }

    @Test
    fun newsRowShowsItsDetailsAttachmentsAndShare() {
        openNewsTab()
        list(R.id.rvNewsList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleFor(100)
        // The details fragment is found by its tag once the click has run.
        val details = home.supportFragmentManager.findFragmentByTag("NewsDetailsFragment") as NewsDetailsFragment
        layout(home)
        val view = details.requireView()
        assertEquals("27/12/2026", view.findViewById<TextView>(R.id.tvDate).text.toString())
        assertEquals("Actualité numéro 1", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The article body is loaded into the WebView as data rather than by URL.
        assertTrue(shadowOf(view.findViewById<android.webkit.WebView>(R.id.wvArticleDescription)).lastLoadDataWithBaseURL.data
            .contains("Texte complet de l'actualité 1."))
        val attachments = view.findViewById<RecyclerView>(R.id.rvDownLoadPdf)
        val pdfRow = attachments.findViewHolderForAdapterPosition(0)!!.itemView
        val jpegRow = attachments.findViewHolderForAdapterPosition(1)!!.itemView
        // The label is the file name followed by its size. Here the size is a whole number of
        // bytes.
        assertTrue(pdfRow.findViewById<TextView>(R.id.tvPdfIcon).text.matches(Regex("rapport-annuel\\.pdf \\(PDF, \\d+ B\\)")))
        // A larger file shows its size in Ko, possibly with decimals. Its label reads "PDF" even
        // though the file is a JPEG.
        assertTrue(jpegRow.findViewById<TextView>(R.id.tvPdfIcon).text.matches(Regex("photo-congres\\.jpg \\(PDF, [\\d.]+ Ko\\)")))

        pdfRow.performClick()
        val pdf = Robolectric.buildActivity(FNTVItemsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // A PDF attachment opens FNTVItemsActivity titled with the file name, and its one page
        // loads.
        assertEquals("rapport-annuel.pdf", pdf.supportActionBar!!.title)
        waitUntil { pdf.findViewById<PDFView>(R.id.pdfView).pageCount == 1 }

        jpegRow.performClick()
        val jpeg = Robolectric.buildActivity(FNTVItemsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // An image attachment is shown in the image view instead.
        waitUntil { jpeg.findViewById<ImageView>(R.id.ivDetailView).drawable != null }

        // Sharing sends the article's web link as plain EXTRA_TEXT.
        shadowOf(home).clickMenuItem(R.id.menu_share)
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://www.federation.example/actualites/article-1", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun slowAttachmentDoesNotHoldItsScreen() {
        val answer = CountDownLatch(1)
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The handler holds its answer until the latch opens, up to 5 seconds, and then serves a
        // bundled one-page PDF.
        server.createContext("/lent.pdf") { exchange ->
            answer.await(5, TimeUnit.SECONDS)
            val pdf = File("src/main/assets/securite.pdf").readBytes()
            exchange.sendResponseHeaders(200, pdf.size.toLong())
            exchange.responseBody.use { it.write(pdf) }
        }
        server.start()
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), FNTVItemsActivity::class.java).putExtra(FNTVItemsActivity.key, "FragmentPdfUrl")
                .putExtra("PDF_URL", "http://localhost:${server.address.port}/lent.pdf").putExtra("FILE_TYPE", "application/pdf")
            // setup() returns while the answer is still held back, so the download must not block
            // the activity's creation.
            val pdf = Robolectric.buildActivity(FNTVItemsActivity::class.java, intent).setup().get().findViewById<PDFView>(R.id.pdfView)
            // No pages are loaded before the answer is released.
            assertEquals(0, pdf.pageCount)
            answer.countDown()
            waitUntil { pdf.pageCount == 1 }
        } finally {
            // Stops the server with no grace delay, whether the test passed or failed.
            server.stop(0)
        }
    }

    @Test
    fun answersArrivingAfterTheirScreenIsLeftAreDropped() {
        openNewsTab()
        val tabs = home.findViewById<BottomNavigationView>(R.id.home_bottom_navigation)
        withoutCrash {
            // Polls and news asked again by a push, and the tab left before they arrive.
            home.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New poll has been published"))
            // Lets the broadcast start its requests before the tab changes.
            idleFor(0)
            tabs.selectedItemId = R.id.menu_fntv
            idleFor(100)
            // A null view confirms the news fragment has been left before the answers arrive.
            assertNull(news.view)
        }
        withoutCrash {
            // A poll that cannot be fetched, and a poll answered, both left at once.
            tabs.selectedItemId = R.id.menu_news
            waitUntil { news.adapterPoll!!.itemCount == 3 }
            // Poll id 99 is used as one that cannot be fetched. Its screen is left after 100 ms.
            home.supportFragmentManager.beginTransaction().add(R.id.container_body, PollDetailsFragment().newInstance(99)).addToBackStack(null).commit()
            idleFor(100)
            home.supportFragmentManager.popBackStackImmediate()
            // home is already set, so openPoll reuses the current screen. The answer is sent, and
            // the poll screen is left at once.
            answer(openPoll(1), 0)
            home.supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Scrolls so that the row exists and lays it out before clicking. It then waits until the
     * first question title is filled, which means the poll has loaded.
     */
    private fun openPoll(position: Int): PollDetailsFragment {
        if (!this::home.isInitialized) openNewsTab()
        list(R.id.rvPollList).scrollToPosition(position)
        layout(home)
        list(R.id.rvPollList).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleFor(100)
        val poll = home.supportFragmentManager.findFragmentByTag("PollDetailsFragment") as PollDetailsFragment
        waitUntil { poll.requireView().findViewById<TextView>(R.id.tvQuestionTitle).text.isNotEmpty() }
        return poll
    }

    @Test
    fun detailScreensHideTheNewsTabAndTakeItsTaps() {
        val poll = openPoll(0)
        // The poll screen's background is fully opaque.
        assertEquals(PixelFormat.OPAQUE, poll.requireView().background.opacity)
        // A tap below "Envoyer", where a news row lies under the poll.
        layout(home)
        // Down and up share one timestamp and the same point, 20/700, so they form a single tap
        // below the send button.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 20f, 700f, 0))
        }
        idleFor(100)
        // No news details opened, so the poll screen takes taps on its blank area rather than
        // passing them to the news list beneath it.
        assertNull(home.supportFragmentManager.findFragmentByTag("NewsDetailsFragment"))

        home.supportFragmentManager.popBackStackImmediate()
        list(R.id.rvNewsList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleFor(100)
        // The news details screen is opaque as well.
        assertEquals(PixelFormat.OPAQUE, home.supportFragmentManager.findFragmentByTag("NewsDetailsFragment")!!.requireView().background.opacity)
    }

    /**
     * Picks the answer row at position, then taps send. This works one question at a time, and
     * send either moves to the next question or posts the poll.
     */
    private fun answer(poll: PollDetailsFragment, position: Int) {
        layout(home)
        poll.requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        poll.requireView().findViewById<TextView>(R.id.tvToSend).performClick()
    }

    @Test
    fun pollIsAnsweredOneQuestionAtATimeThenPostedOnce() {
        val poll = openPoll(0)
        val question = poll.requireView().findViewById<TextView>(R.id.tvQuestionTitle)
        assertEquals("Viendrez-vous au congrès ?", question.text.toString())
        // Sending with no answer chosen shows an alert instead of moving on.
        poll.requireView().findViewById<TextView>(R.id.tvToSend).performClick()
        assertEquals(home.getString(R.string.poll_detail_alert_label_answer_question), latestDialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        answer(poll, 1)
        // Answering the first question moves the screen to the second.
        assertEquals("Quel thème préférez-vous ?", question.text.toString())
        // Offline, the last answer is kept back; once online again, a new tap sends it.
        val connectivity = shadowOf(home.getSystemService(ConnectivityManager::class.java))
        // The current network info is saved so that it can be restored after going offline.
        val network = home.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        answer(poll, 0)
        assertEquals(home.getString(R.string.alert_no_network), latestDialogMessage())
        // The progress bar is hidden again after the no-network alert.
        assertEquals(View.GONE, poll.requireView().findViewById<ProgressBar>(R.id.pbPollDetail).visibility)
        ShadowDialog.getLatestDialog().dismiss()
        connectivity.setActiveNetworkInfo(network)
        // A new tap on send, now online, posts the answer that was kept back.
        poll.requireView().findViewById<TextView>(R.id.tvToSend).performClick()
        waitUntil { latestDialogMessage() == "Merci pour votre participation au sondage" }
        // The backend appends one JSON line per posted poll. The test reads the last one.
        val stored = File("target/backend/answers.jsonl").readLines().last()
        val installation = DataManager(home).preferenceHelper.installationId!!
        assertTrue(stored, stored.contains("\"poll_id\":1") && stored.contains(installation))
        // Both answers are posted together, in question order: position 1 on question 11 gave
        // answer 112, and position 0 on question 12 gave 121.
        assertTrue(stored.contains("{\"question_id\":\"11\",\"answer_id\":\"112\"},{\"question_id\":\"12\",\"answer_id\":\"121\"}"))
    }

    @Test
    fun refusedAnswerShowsTheErrorAlert() {
        // The third poll's answer is refused by the backend, which shows the error alert.
        val poll = openPoll(2)
        answer(poll, 0)
        waitUntil { latestDialogMessage() == home.getString(R.string.poll_detail_alert_label_answer_error) }
    }

    @Test
    fun pollQuestionPageShowsItsQuestionAndAnswers() {
        val questions = Gson().fromJson(
            "[{\"id\":11,\"question\":\"Viendrez-vous ?\",\"answers\":[{\"id\":1,\"answer\":\"Oui\"},{\"id\":2,\"answer\":\"Non\"}]}]",
            Array<FPollQuestion>::class.java).toList()
        val host = Robolectric.buildActivity(FNTVItemsActivity::class.java).setup().get()
        // The pager builds the page fragment for question 0, which is then hosted alone in an
        // items screen.
        val page = AdapterPollQuestionPager(host.supportFragmentManager, questions).getItem(0) as PollQuestionPagerFragment
        host.supportFragmentManager.beginTransaction().add(R.id.containerBody, page).commitNow()
        assertEquals("Viendrez-vous ?", page.requireView().findViewById<TextView>(R.id.tvQuestionTitle).text.toString())
        assertEquals(listOf("Oui", "Non"), page.pollAnswerAdapter.answerList.map { it.answer })
        // A row reused for the chosen answer keeps that choice.
        layout(host)
        val row = page.requireView().findViewById<RecyclerView>(R.id.rvPollAnswer).findViewHolderForAdapterPosition(0) as PollAnswerListAdapter.ViewHolder
        page.pollAnswerAdapter.selectedAnswer = 1
        // Binds answer 1, the selected one, into row 0's holder. The selection must stay 1 and
        // that row's radio button must be checked.
        page.pollAnswerAdapter.onBindViewHolder(row, 1)
        assertEquals(1, page.pollAnswerAdapter.selectedAnswer)
        assertTrue(row.itemView.findViewById<RadioButton>(R.id.rbPollAnswer).isChecked)
    }

    @Test
    fun feedAndApiDatesAreShownAsDayMonthYear() {
        // News dates come as ISO instants with T and Z, poll dates as "year-month-day
        // hour:minute:second". Both are shown as day/month/year.
        assertEquals("03/10/2026", DateUtil.parseDateForNews("2026-10-03T09:30:00Z"))
        assertEquals("02/11/2026", DateUtil.parseDateForPolls("2026-11-02 09:00:00"))
        // Each wrong-format call must throw ParseException. The AssertionError raised when a call
        // succeeds is not caught here, so it fails the test.
        for (wrong in listOf({ DateUtil.parseDateForNews("2026-10-03") }, { DateUtil.parseDateForPolls("02/11/2026") })) {
            try {
                wrong()
                throw AssertionError("a date in another form must not parse")
            } catch (expected: ParseException) {
            }
        }
    }
}

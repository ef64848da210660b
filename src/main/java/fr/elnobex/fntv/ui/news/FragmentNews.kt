/*
 * Shows a horizontal carousel of polls with an indicator strip and, below it, a vertical news list
 * inside a nested scroll view. Both are fetched through the presenter in ipfNews, which reports
 * back through the IVFNews callbacks here. onCreate builds and attaches the presenter, and
 * onViewCreated sets up the toolbar. setData then wires the lists, starts the first loads and
 * installs the scroll listeners that ask for more pages. The callbacks fill the adapters and
 * update the paging state kept in pagination, pageNumber, isPagination and isAPIRunning; while
 * resumed, a broadcast receiver reloads both lists on a matching push.
 */
package fr.elnobex.fntv.ui.news

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.fntv.R
import fr.elnobex.fntv.models.FPoll
import fr.elnobex.fntv.models.Feed
import fr.elnobex.fntv.models.FeedItem
import fr.elnobex.fntv.models.Pagination
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.base.isNetworkConnected
import fr.elnobex.fntv.ui.base.showAlertWithPositiveButton
import fr.elnobex.fntv.ui.news.adapter.NewsListAdapter
import fr.elnobex.fntv.ui.news.adapter.PollIndicatorListAdapter
import fr.elnobex.fntv.ui.news.adapter.PollListAdapter
import fr.elnobex.fntv.ui.news.contractor.ICFNews
import fr.elnobex.fntv.ui.news.presenter.PFNews
import fr.elnobex.fntv.ui.views.RecyclerViewPositionHelper
import fr.elnobex.fntv.utils.EndlessRecyclerOnScrollListener
import fr.elnobex.fntv.utils.LogUtils
import fr.elnobex.fntv.utils.SnapHelper

/**
 * Acts as the click listener for both adapters and as the view side of the news presenter.
 */
class FragmentNews : BaseFragment(),
    PollListAdapter.DetailsViewPoll,
    NewsListAdapter.DetailsViewNews, ICFNews.IVFNews {


    /**
     * Must be set in onCreate before setData runs, because setData launches requests through it.
     */
    lateinit var ipfNews: ICFNews.IPFNews<ICFNews.IVFNews>
    var adapterPoll: PollListAdapter? = null
    var adapterNews: NewsListAdapter? = null
    var adapterPollIndicator: PollIndicatorListAdapter? = null
    private var fcmBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Set only when the scroll listener asks for a news page past the first, and cleared in the
     * news callbacks. It stops repeated bottom-of-scroll events from sending the same request
     * twice.
     */
    private var isAPIRunning: Boolean = false
    /**
     * Assigned only in onGetPollsLisAPISuccess. The carousel's onLoadMore reads it, so a poll
     * success must arrive before that listener fires.
     */
    private lateinit var pagination: Pagination
    /**
     * Next news page to request. It stays 1 until a full page arrives, and the bottom-scroll
     * loader only runs once it is above 1.
     */
    var pageNumber = 1
    /**
     * Page size used to decide whether a news response was a full page.
     */
    val itemsPerPage = 10
    /**
     * False once a short page arrives, which stops further bottom-scroll loads; a news failure
     * sets it back to true.
     */
    private var isPagination = true

    /**
     * getBaseActivity()!! requires the fragment to be attached to an activity here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ipfNews = PFNews(getBaseActivity()!!)
        ipfNews.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is installed before setData so that it exists before any data arrives.
        getBaseActivity()!!.addToolBar(requireView().findViewById<Toolbar>(R.id.toolbar), getBaseActivity()!!.TOOLBAR_DEFAULT_BACK_ICON, true)
        getBaseActivity()!!.disabledToolbarTitle()
        setData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops the menu items already in the menu before the default handling, so this screen
        // shows no options.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setData() {
        requireView().findViewById<RecyclerView>(R.id.rvPollList).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPollIndicatorList).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPollList).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rvPollList).isNestedScrollingEnabled = false
        val snapHelper = SnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.rvPollList))
        adapterPoll = PollListAdapter(getBaseActivity()!!, this)
        requireView().findViewById<RecyclerView>(R.id.rvPollList).adapter = adapterPoll

        adapterPollIndicator = PollIndicatorListAdapter(getBaseActivity()!!)
        requireView().findViewById<RecyclerView>(R.id.rvPollIndicatorList).adapter =
            adapterPollIndicator
        // When offline, only an alert is shown and no request is sent, so both lists stay empty
        // until a push or a new view.
        if (getBaseActivity()!!.isNetworkConnected()) {
            showLoading()
            ipfNews.launchGetPolls()
            ipfNews.launchGetNews()
        } else {
            getBaseActivity()!!.showAlertWithPositiveButton(
                R.style.AlertDialogTheme,
                message = getString(R.string.alert_no_network)
            )
        }

        requireView().findViewById<RecyclerView>(R.id.rvNewsList).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvNewsList).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rvNewsList).isNestedScrollingEnabled = false
        adapterNews = NewsListAdapter(getBaseActivity()!!, this)
        requireView().findViewById<RecyclerView>(R.id.rvNewsList).adapter = adapterNews


        // Pages the poll carousel. onLoadMore asks for the next page only while pages remain; for
        // example, currentPage 2 of totalPages 3 requests page 3, while 3 of 3 requests nothing.
        requireView().findViewById<RecyclerView>(R.id.rvPollList)
            .addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
                override fun onLoadMore() {
                    if (pagination.currentPage!! < pagination.totalPages!!) {
                        ipfNews.launchGetPolls(pagination.currentPage!! + 1)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Keeps the indicator strip in step by marking the first visible poll as
                    // selected.
                    val helper = RecyclerViewPositionHelper.createHelper(recyclerView)
                    adapterPollIndicator!!.setSelcetedPollPosition(helper.findFirstVisibleItemPosition())
                }
            })

        // News paging is driven by the outer scroll view, because the news list has nested
        // scrolling turned off and is laid out inside it.
        requireView().findViewById<NestedScrollView>(R.id.nsScrollView).viewTreeObserver.addOnScrollChangedListener(
            object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    // Scroll callbacks can still arrive after the fragment is detached, when
                    // requireView would throw.
                    if (!isAdded) {
                        return
                    }
                    val view: View =
                        requireView().findViewById<NestedScrollView>(R.id.nsScrollView)
                            .getChildAt(requireView().findViewById<NestedScrollView>(R.id.nsScrollView).childCount - 1)

                    // Zero when scrolled to the very bottom of the content
                    val diff =
                        view.bottom -
                                (requireView().findViewById<NestedScrollView>(R.id.nsScrollView).height +
                                        requireView().findViewById<NestedScrollView>(R.id.nsScrollView).scrollY)
                    // For example, a last child ending at 2400 in a 1600-high view scrolled to 800
                    // gives 0 and triggers a load.
                    if (diff == 0) {
                        LogUtils.logD("Current page", "__" + pageNumber)
                        if (!isAPIRunning) {
                            // The first page comes from setData, so this only fetches later pages,
                            // and only after a full page has come back.
                            if (pageNumber > 1 && isPagination) {
                                if (getBaseActivity()!!.isNetworkConnected()) {
                                    ipfNews.launchGetNews(pageNumber)
                                    isAPIRunning = true
                                } else {
                                    getBaseActivity()!!.showAlertWithPositiveButton(
                                        R.style.AlertDialogTheme,
                                        message = getString(R.string.alert_no_network)
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Adds the poll details on top of this fragment in container_body and puts it on the back
     * stack. A null poll id throws inside the try and is only printed.
     */
    override fun onViewPollItemClicked(poll: FPoll) {
        try {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.container_body,
                PollDetailsFragment().newInstance(poll.id!!),
                PollDetailsFragment::class.java.simpleName
            ).addToBackStack(
                PollDetailsFragment::class.java.simpleName
            ).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewNewsItemClicked(item: FeedItem) {
        try {

            // The details fragment reads the item from its arguments under the key FEED_ITEM.
            val bundle = Bundle()
            bundle.putParcelable("FEED_ITEM", item)
            val newsDetailsFragment = NewsDetailsFragment()
            newsDetailsFragment.arguments = bundle

            requireActivity().supportFragmentManager.beginTransaction()
                .add(
                    R.id.container_body,
                    newsDetailsFragment,
                    NewsDetailsFragment::class.java.simpleName
                )
                .addToBackStack(NewsDetailsFragment::class.java.simpleName).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An empty list hides the whole poll section, and the indicator strip is filled only when
     * there are at least two polls. pagination is stored even when the fragment is no longer
     * added.
     */
    override fun onGetPollsLisAPISuccess(polls: List<FPoll>, pagination: Pagination) {
        hideLoading()
        if (isAdded) {
            if (polls.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlHomeNews).visibility = View.VISIBLE
                adapterPoll?.setPollsList(polls)
                if (polls.size > 1) {
                    adapterPollIndicator?.setPollsList(polls)
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlHomeNews).visibility = View.GONE
            }
        }
        this.pagination = pagination
    }

    override fun onGetPollsLisAPIFailure() {
        hideLoading()
        // Uses the nullable view because a failure can arrive after the view is destroyed.
        view?.findViewById<RelativeLayout>(R.id.rlHomeNews)?.visibility = View.GONE
    }

    override fun onGetNewsListAPISuccess(news: Feed, pageCount: Int) {
        hideLoading()
        // mChannel!! throws if the feed has no channel. When the items are null or the fragment is
        // detached, isAPIRunning is not reset here.
        if (news.mChannel!!.feedItems != null && isAdded) {
            requireView().findViewById<RecyclerView>(R.id.rvNewsList).visibility = View.VISIBLE
            // Hides the footer spinner first; it is shown again below only when more pages may
            // follow.
            if (requireView().findViewById<ProgressBar?>(R.id.pbPollNewsList) != null) {
                requireView().findViewById<ProgressBar>(R.id.pbPollNewsList).visibility =
                    View.GONE

            }
            // Integer division treats 10 to 19 items as a full page. For example, 10 items with
            // pageCount 1 set pageNumber to 2 and keep paging on, while 7 items give 0 and turn
            // paging off.
            if ((news.mChannel!!.feedItems.size / itemsPerPage) == 1) {
                pageNumber = pageCount + 1
                requireView().findViewById<ProgressBar>(R.id.pbPollNewsList).visibility =
                    View.VISIBLE
                isPagination = true
            } else {
                isPagination = false
            }
            isAPIRunning = false
            adapterNews?.setNewsList(news.mChannel!!.feedItems)
        }
    }


    /**
     * Clears the running flag and keeps paging on with pageNumber unchanged, so the next time the
     * list reaches the bottom the same page is requested again.
     */
    override fun onGetNewsListAPIFailure() {
        hideLoading()
        isAPIRunning = false
        isPagination = true
        if (view?.findViewById<ProgressBar?>(R.id.pbPollNewsList) != null) {
            requireView().findViewById<ProgressBar>(R.id.pbPollNewsList).visibility =
                View.VISIBLE

        }
    }

    override fun showLoading() {
        // Uses requireView, so this may only be called while the view exists, unlike hideLoading.
        if (requireView().findViewById<ProgressBar?>(R.id.pbPollNews) != null) {
            requireView().findViewById<ProgressBar>(R.id.pbPollNews).visibility =
                View.VISIBLE

        }
    }

    override fun hideLoading() {
        // Also called by answers that arrive after the view is gone.
        if (view?.findViewById<ProgressBar?>(R.id.pbPollNews) != null) {
            requireView().findViewById<ProgressBar>(R.id.pbPollNews).visibility =
                View.GONE

        }
    }

    override fun onPause() {
        // Undoes the registration made in onResume, so the receiver is only active between resume
        // and pause.
        if (fcmBroadcastReceiver != null) {
            requireActivity().unregisterReceiver(fcmBroadcastReceiver)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        try {
            // A new receiver is built on each resume and replaces the previous reference.
            fcmBroadcastReceiver = object : BroadcastReceiver() {
                //when the broadcast received
                override fun onReceive(context: Context, pushIntent: Intent) {
                    try {
                        val bundle = pushIntent.extras
                        if (bundle != null) {
                            // A missing title makes data!! throw. The catch below swallows it, so
                            // such pushes are ignored.
                            val data = bundle.get("title") as String?
                            if (data!!.equals("New poll has been published", ignoreCase = true)) {
                                LogUtils.logD("notification_data", "___$data")
                                if (getBaseActivity()!!.isNetworkConnected()) {
                                    showLoading()
                                    ipfNews.launchGetPolls()
                                    ipfNews.launchGetNews()
                                } else {
                                    getBaseActivity()!!.showAlertWithPositiveButton(
                                        R.style.AlertDialogTheme,
                                        message = getString(R.string.alert_no_network)
                                    )
                                }
                            }
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            //registering our receiver
            val intentFilter = IntentFilter("com.google.android.c2dm.intent.RECEIVE")
            // Registered on the activity, so onPause must unregister it through the same activity.
            requireActivity().registerReceiver(fcmBroadcastReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Shows a searchable list of directory contacts for one kind of user, chosen by the "userType"
 * extra: adherents, advertisers or syndicates. init reads that extra and builds the matching list
 * from the contact lists held on the FntvApplication instance. It then wraps the list in the
 * matching adapter, attaches it to the RecyclerView and calls setTextWatcher. The watcher sends
 * each non-empty query to the adapter for the current userType and hides the list when the query
 * is empty. The companion's open is the entry point that builds the launching Intent.
 */
package fr.elnobex.fntv.ui.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.fntv.R
import fr.elnobex.fntv.data.model.AdherentsContactListItem
import fr.elnobex.fntv.data.model.AdvertisersContactListItem
import fr.elnobex.fntv.data.model.SyndicatesContactListItem
import fr.elnobex.fntv.ui.base.BaseActivity
import fr.elnobex.fntv.ui.search.adapter.SearchAdherentsDirectoryItemListAdapter
import fr.elnobex.fntv.ui.search.adapter.SearchAdvertisersDirectoryItemListAdapter
import fr.elnobex.fntv.ui.search.adapter.SearchSyndicateDirectoryItemListAdapter
import fr.elnobex.fntv.utils.FntvApplication

class SearchActivity : BaseActivity() {

    /**
     * Only the adapter that matches userType is ever initialized, so touching one of the other two
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapterAdherent: SearchAdherentsDirectoryItemListAdapter
    lateinit var adapterAdvertiser: SearchAdvertisersDirectoryItemListAdapter
    lateinit var adapterSyndicate: SearchSyndicateDirectoryItemListAdapter

    /**
     * Compared case-insensitively against "adherents", "advertisers" and "syndicates"; any other
     * value leaves all three adapters unset.
     */
    var userType:String?=null
    /**
     * These lists start empty. The advertiser and syndicate lists can be replaced by the list
     * object held on the application instance. The adherent list is only ever appended to.
     */
    var adherentsList: ArrayList<AdherentsContactListItem>? = ArrayList()
    var advertiseList: ArrayList<AdvertisersContactListItem>? = ArrayList()
    var syndicateList: ArrayList<SyndicatesContactListItem>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        init()

    }

    fun init() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.addToolBar(toolbar, R.drawable.icn_search, false)
        this.disabledToolbarTitle()

        findViewById<RecyclerView>(R.id.rvSearchList)!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Without the extra, no adapter is set and no watcher is added, so the screen shows an
        // empty list and typing has no effect.
        if (intent!= null && intent.extras != null && intent.extras?.containsKey("userType") == true) {
            userType = intent.getStringExtra("userType")
            if ("adherents".equals(userType, true)) {
                // Adherent data is nested: each group holds parent items, and each parent holds a
                // child list, and only the children are collected. For example, one group whose
                // two parents have 3 and 2 children gives 5 entries.
                FntvApplication.getInstance()!!.adherentContactList?.let {

                    if(it.isNotEmpty()){
                        // Flatten the nested adherent groups into a single list
                        for (item in it) {
                            item.adherentParentItemList?.let {
                                if(it.isNotEmpty()){
                                    for (items in ArrayList(it)) {
                                        items.adherentChildItemList?.let{
                                            if(it.isNotEmpty()){
                                                adherentsList!!.addAll(it)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                adapterAdherent = SearchAdherentsDirectoryItemListAdapter(this, adherentsList!!, null)
                findViewById<RecyclerView>(R.id.rvSearchList).adapter = adapterAdherent
            } else if ("advertisers".equals(userType, true)) {
                // The null check keeps advertiseList at its empty default when the application has
                // no list, so the !! on the next statement does not throw.
                FntvApplication.getInstance()!!.advertiseContactList?.let {
                    advertiseList = FntvApplication.getInstance()!!.advertiseContactList
                }
                adapterAdvertiser = SearchAdvertisersDirectoryItemListAdapter(this, advertiseList!!, null)
                findViewById<RecyclerView>(R.id.rvSearchList).adapter = adapterAdvertiser
            } else if ("syndicates".equals(userType, true)) {
                // As with advertisers, a null application list leaves syndicateList empty rather
                // than null.
                FntvApplication.getInstance()!!.syndicateContactList?.let {
                    syndicateList = FntvApplication.getInstance()!!.syndicateContactList
                }
                adapterSyndicate = SearchSyndicateDirectoryItemListAdapter(this, syndicateList!!, null)
                findViewById<RecyclerView>(R.id.rvSearchList).adapter = adapterSyndicate
            }
            setTextWatcher()
        }
    }

    fun setTextWatcher() {
        // Only the list for userType is ever filled, so in practice the watcher is attached only
        // when that list has entries. With an empty list, typing does nothing.
        if (!(adherentsList!!.isEmpty() && advertiseList!!.isEmpty() && syndicateList!!.isEmpty())) {
            findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(filterStr: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // An empty query hides the list instead of resetting the filter. The next
                    // non-empty input filters again and shows the list.
                    if (filterStr.toString().isNotEmpty()) {
                        if ("adherents".equals(userType, true)) {
                            adapterAdherent.filter(filterStr.toString())
                        }
                        else if ("advertisers".equals(userType, true)) {
                            adapterAdvertiser.filter(filterStr.toString())
                        }
                        else if ("syndicates".equals(userType, true)) {
                            adapterSyndicate.filter(filterStr.toString())
                        }
                        findViewById<RecyclerView>(R.id.rvSearchList).visibility=View.VISIBLE
                    }else{
                        findViewById<RecyclerView>(R.id.rvSearchList).visibility=View.GONE
                    }
                }

                override fun afterTextChanged(p0: Editable?) {

                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is cleared before inflating so that rebuilding it does not add the menu_search
        // items a second time.
        menu!!.clear()
        menuInflater.inflate(R.menu.menu_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.menu_close -> {
                // The close item runs back navigation, which finishes this screen, and then
                // returns false.
                onBackPressed()
                false
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Any exception while starting the activity is printed and not rethrown, so the caller
         * gets no failure signal. The empty Bundle adds no extras beyond "userType".
         */
        fun open(activity: BaseActivity, userType:String) {
            try {
                val bundle = Bundle()
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("userType", userType)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Hosts one full-screen fragment, chosen by a name passed in the launching intent. open puts that
 * name under key, starts the activity and plays a slide-up entry with a fade-out exit. On a first
 * creation only, onCreate calls initUI, which matches the name against each fragment's class
 * simple name or one of the fixed PDF tags. initUI then adds the matching fragment to
 * containerBody under that same tag. All PDF screens share FragmentPdf and differ only by their
 * arguments, and an unmatched or missing name adds nothing.
 */
package fr.elnobex.fntv.ui.fntvItems

import android.content.Intent
import android.os.Bundle

import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseActivity

class FNTVItemsActivity : BaseActivity() {

    companion object {
        /**
         * fragmentName must equal a fragment's simple name or one of the PDF tags used in initUI;
         * for example, FragmentCommissions::class.java.simpleName gives "FragmentCommissions".
         */
        fun open(activity: BaseActivity, fragmentName: String) {
            val intent = with(activity) {
                Intent(this, FNTVItemsActivity::class.java)
            }
            intent.putExtra(key, fragmentName)
            activity.startActivity(intent)
            // This is called right after startActivity, so these animations apply to this launch.
            activity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out)
        }

        /**
         * The extra name that open writes and initUI reads back.
         */
        const val key: String = "fragmentName"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fntvitems)
        // A recreated activity gets its screen back from the saved state.
        if (savedInstanceState == null) initUI()
    }

    /**
     * Each branch adds the fragment through baseActivity's fragment manager with safe calls, so a
     * null baseActivity or manager stops the chain and nothing is added.
     */
    override fun initUI() {
        super.initUI()
        // The fragment tag is its class simple name, the same string used to pick it, so it can be
        // found again by that name.
        if (intent.getStringExtra(key) == FragmentKeyFigures::class.java.simpleName) {
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, FragmentKeyFigures(), FragmentKeyFigures::class.java.simpleName)
                ?.commit()
        } else if (intent.getStringExtra(key) == FragmentCommissions::class.java.simpleName) {
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, FragmentCommissions(), FragmentCommissions::class.java.simpleName)
                ?.commit()
        } else if (intent.getStringExtra(key) == FragmentHeadQuarters::class.java.simpleName) {
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, FragmentHeadQuarters(), FragmentHeadQuarters::class.java.simpleName)
                ?.commit()
        } else if (intent.getStringExtra(key) == FragmentNetwork::class.java.simpleName) {
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, FragmentNetwork(), FragmentNetwork::class.java.simpleName)
                ?.commit()
        } else if (intent.getStringExtra(key) == FragmentConseils::class.java.simpleName) {
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, FragmentConseils(), FragmentConseils::class.java.simpleName)
                ?.commit()
        } else if(intent.getStringExtra(key) == "FragmentPdfSecurity"){
            // The PDF variants all create FragmentPdf and set PDF_TYPE to the same string used as
            // the extra and the tag; for example, "FragmentPdfSecurity" produces a FragmentPdf
            // whose PDF_TYPE is "FragmentPdfSecurity".
            val args = Bundle()
            args.putString("PDF_TYPE","FragmentPdfSecurity")
            val fragmentPdfSecurity = FragmentPdf()
            fragmentPdfSecurity.arguments = args
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, fragmentPdfSecurity, "FragmentPdfSecurity")
                ?.commit()
        }else if(intent.getStringExtra(key) == "FragmentPdfEnvironment"){
            val args = Bundle()
            args.putString("PDF_TYPE","FragmentPdfEnvironment")
            val fragmentPdfEnvironment = FragmentPdf()
            fragmentPdfEnvironment.arguments = args
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, fragmentPdfEnvironment, "FragmentPdfEnvironment")
                ?.commit()
        }else if(intent.getStringExtra(key) == "FragmentPdfEconomique"){
            val args = Bundle()
            args.putString("PDF_TYPE","FragmentPdfEconomique")
            val fragmentPdfEconomique = FragmentPdf()
            fragmentPdfEconomique.arguments = args
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, fragmentPdfEconomique, "FragmentPdfEconomique")
                ?.commit()
        }else if(intent.getStringExtra(key) == "FragmentPdfQualiteDeService"){
            val args = Bundle()
            args.putString("PDF_TYPE","FragmentPdfQualiteDeService")
            val fragmentFragmentPdfQualiteDeService = FragmentPdf()
            fragmentFragmentPdfQualiteDeService.arguments = args
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, fragmentFragmentPdfQualiteDeService, "FragmentPdfQualiteDeService")
                ?.commit()
        }else if(intent.getStringExtra(key) == "FragmentPdfUrl") {
            // PDF_URL and FILE_TYPE are copied only when the extras contain PDF_URL; otherwise the
            // fragment gets PDF_TYPE alone, and a missing FILE_TYPE is stored as null.
            val args = Bundle()
            args.putString("PDF_TYPE", "FragmentPdfUrl")
            if(intent.extras != null) {
                if (intent?.extras?.containsKey("PDF_URL")!!) {
                    val url = intent?.extras?.getString("PDF_URL")
                    args.putString("PDF_URL", url)
                    args.putString("FILE_TYPE", intent?.extras?.getString("FILE_TYPE"))
                }
            }
            val fragmentPdf = FragmentPdf()
            fragmentPdf.arguments = args
            baseActivity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.containerBody, fragmentPdf, "FragmentPdfUrl")
                ?.commit()
        }
    }

    /**
     * Back finishes the activity without calling super, so the hosted fragment closes along with
     * it.
     */
    override fun onBackPressed() {
        finish()
    }
}

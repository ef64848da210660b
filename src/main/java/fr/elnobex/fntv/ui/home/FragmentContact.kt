/*
 * Runs the contact screen: a map with a marker, a phone number that offers to dial, an email link
 * and a name/email/message form. onCreate builds a PFContact from the base activity and attaches
 * this fragment as its view. This lets the presenter call back showLoading, hideLoading and
 * onPostContactAPISuccess. onViewCreated then wires the map, the click listeners and the text
 * watchers. onSubmit validates the fields and, when they pass and the network is up, gives a
 * ReqContact to the presenter. On success the fields are cleared and a confirmation dialog is
 * shown.
 */
package fr.elnobex.fntv.ui.home

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.URLSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText
import fr.elnobex.fntv.R
import fr.elnobex.fntv.ui.base.BaseFragment
import fr.elnobex.fntv.ui.base.isNetworkConnected
import fr.elnobex.fntv.ui.home.contractor.ICFContact
import fr.elnobex.fntv.ui.home.presenter.PFContact
import fr.elnobex.fntv.utils.URLSpanNoUnderline
import fr.elnobex.fntv.webservice.request.ReqContact

class FragmentContact : BaseFragment(), OnMapReadyCallback, ICFContact.IVFContact {

    /**
     * Set in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var ipfContact: ICFContact.IPFContact<ICFContact.IVFContact>
    var textView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if getBaseActivity() is null, so the fragment must be attached to that
        // activity when it is created.
        ipfContact = PFContact(getBaseActivity()!!)
        ipfContact.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map is a child fragment in the layout, so it is found through childFragmentManager.
        // If it is missing, the safe cast and ?. skip map setup. getMapAsync later calls
        // onMapReady.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        requireView().findViewById<RelativeLayout>(R.id.rlToSend)
            .setOnClickListener { onSubmit() }

        requireView().findViewById<TextView>(R.id.tvContactNumber).setOnClickListener {
            showAlertForContact()
        }

        if (requireView().findViewById<TextView>(R.id.tvContactEmail) != null) {
            // The cast only works when the TextView holds its text as a Spannable; otherwise it
            // throws ClassCastException.
            removeUnderlines((requireView().findViewById<TextView>(R.id.tvContactEmail).text as Spannable))
        }

        addTextWatcher(requireView().findViewById<EditText>(R.id.etFirstName))
        addTextWatcher(requireView().findViewById<TextInputEditText>(R.id.etEmailAddress))
        addTextWatcher(requireView().findViewById<TextInputEditText>(R.id.etMessages))
    }

    /**
     * The camera and the marker use the same point, so the marker sits at the centre at zoom 15.
     * Both LatLng pairs must change together.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    48.87815000,
                    2.30238900
                ), 15f
            )
        )
        googleMap.addMarker(
            MarkerOptions().position(
                LatLng(
                    48.87815000,
                    2.30238900
                )
            )
        );
    }

    private fun removeUnderlines(text: Spannable) {
        val spans: Array<URLSpan> = text.getSpans(0, text.length, URLSpan::class.java)

        for (span in spans) {
            // Start and end are read before removeSpan, because getSpanStart and getSpanEnd return
            // -1 once a span is detached.
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            // On the right-hand side, span still names the removed URLSpan; the new val shadows it
            // only from here on. The replacement keeps the same URL and range.
            val span = URLSpanNoUnderline(span.url)
            text.setSpan(span, start, end, 0)
        }
    }

    /**
     * The presenter calls this after a successful post. Setting empty text also fires the text
     * watchers, which switch each field back to the regular font.
     */
    override fun onPostContactAPISuccess(success: String) {
        requireView().findViewById<EditText>(R.id.etFirstName).setText("")
        requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).setText("")
        requireView().findViewById<TextInputEditText>(R.id.etMessages).setText("")
        showAlertDialog()
    }

    override fun onPostContactAPIFailure(errorString: String) {
    }

    /**
     * The presenter calls this and hideLoading around the request; both throw through
     * requireView() if they are called after the view is destroyed.
     */
    override fun showLoading() {
        if (requireView().findViewById<ProgressBar>(R.id.pbContact) != null) {
            requireView().findViewById<ProgressBar>(R.id.pbContact)?.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (requireView().findViewById<ProgressBar>(R.id.pbContact) != null) {
            requireView().findViewById<ProgressBar>(R.id.pbContact)?.visibility = View.GONE
        }
    }

    private fun showAlertForContact() {

        val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.contact_label_call, getString(R.string.contact_phone)))
            .setPositiveButton(
                getString(R.string.alert_yes)
            ) { dialog, which ->
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number filled in but places no call, so
                // the CALL_PHONE permission is not needed.
                intent.data = Uri.parse("tel:" + getString(R.string.contact_phone))
                startActivity(intent)
                dialog.dismiss()
            }
            .setNegativeButton(
                getString(R.string.alert_no)
            ) { dialog, which ->

                dialog.dismiss()
            }
            .create()
        builder.show()

        // getButton is read only after show(), because the dialog's buttons are created when it is
        // shown.
        val positive = builder.getButton(AlertDialog.BUTTON_POSITIVE)

        positive.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.darkish_blue
            )
        )

        val negative = builder.getButton(AlertDialog.BUTTON_NEGATIVE)
        negative.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.darkish_blue
            )
        )
    }

    /**
     * The checks run in a fixed order: name, email present, email format, message. Only the first
     * failing field gets an error and focus. For example, an empty name with an invalid email
     * flags only the name. Any exception is printed and swallowed, leaving the form unchanged.
     */
    private fun onSubmit() {
        try {
            val strFirstName: String =
                requireView().findViewById<EditText>(R.id.etFirstName).text.toString()
            val strEmailId: String =
                requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).text.toString()
            val strMessage: String =
                requireView().findViewById<TextInputEditText>(R.id.etMessages).text.toString()

            Patterns.EMAIL_ADDRESS.matcher(strEmailId).matches()

            // Errors from the last attempt are cleared first, so a field fixed since then loses
            // its old message even when a later check fails.
            requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).error = null
            requireView().findViewById<EditText>(R.id.etFirstName).error = null
            requireView().findViewById<TextInputEditText>(R.id.etMessages).error = null
            if (TextUtils.isEmpty(strFirstName)) {
                requireView().findViewById<EditText>(R.id.etFirstName)
                    .setError(getString(R.string.alert_field_required_nom))
                requireView().findViewById<EditText>(R.id.etFirstName).requestFocus()
            } else if (TextUtils.isEmpty(strEmailId)) {
                requireView().findViewById<TextInputEditText>(R.id.etEmailAddress)
                    .setError(getString(R.string.alert_field_required_email))
                requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).requestFocus()
            } else if (!isValidEmail(strEmailId)) {
                requireView().findViewById<TextInputEditText>(R.id.etEmailAddress)
                    .setError(getString(R.string.alert_field_required_vaild_email))
                requireView().findViewById<TextInputEditText>(R.id.etEmailAddress).requestFocus()
            } else if (TextUtils.isEmpty(strMessage)) {
                requireView().findViewById<TextInputEditText>(R.id.etMessages)
                    .setError(getString(R.string.alert_field_required_message))
                requireView().findViewById<TextInputEditText>(R.id.etMessages).requestFocus()
            } else {
                val reqContact = ReqContact()
                reqContact.name = strFirstName
                reqContact.email = strEmailId
                reqContact.message = strMessage
                // With no connection, no request is sent and no message is shown; the form keeps
                // its text.
                if (isNetworkConnected(getBaseActivity()!!)) {
                    ipfContact.launchContactPostAPI(reqContact)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isValidEmail(target: CharSequence?): Boolean {
        if (target == null) {
            return false
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * The success dialog has a single OK button that only dismisses it; as in showAlertForContact,
     * the button is coloured after show().
     */
    override fun showAlertDialog() {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
            .setTitle(R.string.app_name)
            .setMessage(getString(R.string.alert_field_Success))
            .setPositiveButton(
                R.string.alert_field_ok
            ) { dialog, which ->
                dialog.dismiss()
            }
            .create()
        builder.show()

        val positive = builder.getButton(AlertDialog.BUTTON_POSITIVE)
        positive.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.darkish_blue
            )
        )
    }

    /**
     * After each edit, the field uses nunito_regular when empty and nunito_bold otherwise. For
     * example, typing "A" into an empty field turns it bold, and deleting it turns it back.
     * context!! throws if the text changes while the fragment is detached.
     */
    override fun addTextWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val font: Typeface? = ResourcesCompat.getFont(
                    context!!,
                    if (TextUtils.isEmpty(s.toString())) R.font.nunito_regular else R.font.nunito_bold
                )
                editText.typeface = font
            }
        })
    }
}

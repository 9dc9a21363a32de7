/*
 * Runs the package-selection step of ride scheduling. It shows the pickup point on a map, lists
 * packages in a bottom sheet, and lets the user choose a package, set the rider count, toggle bike
 * rack and wheelchair options, write a driver comment and bookmark the pickup. All state lives in
 * a ScheduledRidePackageViewModel shared through the parent fragment: onCreateView fetches it and
 * registers observers, then onViewCreated wires the views so user input flows back into it. The
 * map arrives asynchronously, so setupMap and the pickup observer each draw the marker, whichever
 * finds both map and location ready. Progress is reported as 2 on entry, 3 once a package is
 * chosen and 1 when going back to location selection.
 */
package com.lordedex.platform.prirevia.platform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lordedex.platform.adapter.PackageAdapter
import app.databinding2.ViewModelBinding
import app.payment.afterTextChanged
import app.payment.displayName
import app.payment.getDurationInHoursAndMinutes
import app.payment.getPositionInLatLng
import com.lordedex.platform.fragment.BaseFragment
import com.lordedex.platform.fragment.PackagesRootFragment
import com.lordedex.platform.fragment.SelectLocationFragment
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.BookmarkUtil
import com.lordedex.platform.util.ImageUtil
import com.lordedex.platform.util.MapsUtil
import com.lordedex.platform.util.ActivityHelper
import app.viewmodel.FavoriteViewModel
import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.Package
import com.lordedex.poconos.interfaces.models.Service
import com.lordedex.poconos.interfaces.models.Settings
import app.auth.AccountService

/**
 * Must be hosted as a child of a PackagesRootFragment: the view model lookup needs a parent
 * fragment, and moveToSelectLocation casts the parent to that type.
 */
class SelectPackageFragment : BaseFragment() {
    private lateinit var scheduledRidePackageViewModel: ScheduledRidePackageViewModel
    private var packageAdapter: PackageAdapter? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Stays null until the getMapAsync callback in setupMap stores it; until then the pickup
     * observer skips drawing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Assigned in initializeViewModel and read later by the selectedPackage observer for the
     * currency prefix and suffix.
     */
    private lateinit var settings: Settings
    private var selectedService: Service? = null

    /**
     * Scoped to the activity, not the parent fragment, so the favorites list is shared by every
     * fragment of the activity that asks for it.
     */
    private val favoriteViewModel: FavoriteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FavoriteViewModel::class.java)
    }

    companion object {
        val TAG: String = SelectPackageFragment::class.java.simpleName
    }

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    /**
     * The click position is ignored; the selection goes only through the view model, and the
     * selectedPackage observer updates the views.
     */
    private val onPackageItemClicked: ((Int, Package) -> Unit) = { position, item ->
        scheduledRidePackageViewModel.selectPackage(item)
    }

    private val onChangePackageClicked: ((View) -> Unit) = {
        scheduledRidePackageViewModel.changePackage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before setViewModel below, because it assigns the lateinit view model that the
        // binding receives.
        initializeViewModel()

        val binding: ViewModelBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_select_package,
            container,
            false
        )
        binding.setViewModel(scheduledRidePackageViewModel)
        // Lets layout binding expressions observe the view model's LiveData for as long as the
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val trans = childFragmentManager.beginTransaction()
        // The map fragment is created and committed only when the field is still null; otherwise
        // the existing one is kept.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            trans.replace(R.id.layoutMapFragmentContainer, mapFragment!!)
            trans.commit()
        }
        // Three cases: null leaves the field as the layout defines it, non-empty text opens it for
        // editing, and an empty string shows the disabled grey placeholder with the edit icon.
        val comments = scheduledRidePackageViewModel.comments.value
        if (comments != null) {
            if (comments.isNotEmpty()) {
                enableEditComments(comments)
            } else {
                view.findViewById<AppCompatImageView>(R.id.ivEditComments).visibility =
                    View.VISIBLE
                view.findViewById<EditText>(R.id.etComments).isEnabled = false
                view.findViewById<EditText>(R.id.etComments).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.label_text_color
                    )
                )
                view.findViewById<EditText>(R.id.etComments)
                    .setText(getString(R.string.txt_comment_for_driver))
            }
        }
        setupMap()

        // The sheet is pinned open: it cannot be hidden, starts expanded and collapses no lower
        // than the peek height.
        bottomSheetBehavior =
            BottomSheetBehavior.from(view.findViewById<LinearLayout>(R.id.packageBottomSheet))
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 215 dp is converted to pixels for the current screen density.
        bottomSheetBehavior.peekHeight = ActivityHelper.dpToPx(215f, requireContext())
        val isSavedAddress =
            scheduledRidePackageViewModel.pickupLocation.value
        packageAdapter = PackageAdapter(onPackageItemClicked)
        view.findViewById<RecyclerView>(R.id.rvPackages).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rvPackages).adapter = packageAdapter
        view.findViewById<TextView>(R.id.tvPickupLocationName).text =
            displayName(isSavedAddress)
        // Tapping the whole row toggles the box. Setting isChecked also fires the box's change
        // listener below, so the view model gets the same value twice.
        view.findViewById<ConstraintLayout>(R.id.clBikeRack).setOnClickListener {
            view.findViewById<CheckBox>(R.id.cbBikeRack).isChecked =
                !view.findViewById<CheckBox>(R.id.cbBikeRack).isChecked
            scheduledRidePackageViewModel.bikeRackChecked.value =
                view.findViewById<CheckBox>(R.id.cbBikeRack).isChecked
        }
        view.findViewById<ConstraintLayout>(R.id.clWheelChair).setOnClickListener {
            view.findViewById<CheckBox>(R.id.cbWheelChair).isChecked =
                !view.findViewById<CheckBox>(R.id.cbWheelChair).isChecked
            scheduledRidePackageViewModel.wheelChairChecked.value =
                view.findViewById<CheckBox>(R.id.cbWheelChair).isChecked
        }
        // Fires for user taps and also for programmatic isChecked changes, such as the row click
        // handlers and the restore step at the end of this method.
        view.findViewById<CheckBox>(R.id.cbBikeRack)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                scheduledRidePackageViewModel.bikeRackChecked.value = isChecked
            }

        view.findViewById<CheckBox>(R.id.cbWheelChair)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                scheduledRidePackageViewModel.wheelChairChecked.value = isChecked
            }
        view.findViewById<AppCompatImageView>(R.id.ivIncreaseCount).setOnClickListener {
            val ridersCount = scheduledRidePackageViewModel.ridersCount.value
            ridersCount?.let {
                // Nothing happens while the count is still null.
                scheduledRidePackageViewModel.ridersCount.value = ridersCount + 1
            }
        }
        view.findViewById<AppCompatImageView>(R.id.ivDecreaseCount).setOnClickListener {
            val ridersCount = scheduledRidePackageViewModel.ridersCount.value
            ridersCount?.let {
                // The count never drops below 1: 3 becomes 2, 2 becomes 1, and 1 stays 1.
                if (ridersCount > 1) scheduledRidePackageViewModel.ridersCount.value =
                    ridersCount - 1
            }
        }
        view.findViewById<AppCompatImageView>(R.id.ivSaveSource).setOnClickListener {
            scheduledRidePackageViewModel.pickupLocation.value?.let { location ->
                val favorites = favoriteViewModel.listOfFavoriteLocation.value
                // The pickup counts as bookmarked when a favorite has the same id, which decides
                // between the delete and save dialogs.
                val favorite = favorites?.firstOrNull { favorite ->
                    favorite.id == location.id
                }
                if (favorite != null) {
                    BookmarkUtil.showDeleteBookmarkScreen(
                        requireContext(),
                        favorite,
                        favoriteViewModel,
                        childFragmentManager
                    ) {
                        showNeutralAlert(getString(R.string.txt_removed_from_bookmark))
                        // The callback removes the deleted favorite from the shared list locally,
                        // so observers update without a reload.
                        val filtered = favoriteViewModel.listOfFavoriteLocation.value?.filter {
                            (it.id != favorite.id)
                        }
                        favoriteViewModel.listOfFavoriteLocation.value = filtered
                        // After the bookmark is removed, the alias for the favorite's coordinates
                        // is looked up again under the current service id, and the view model gets
                        // the result, which may be null.
                        favoriteViewModel.getNearByAliases(
                            AccountService.getInstance().getServiceId(
                                requireContext()
                            ), favorite.lat, favorite.lng
                        ) { alias: Alias? ->
                            scheduledRidePackageViewModel.setAlias(alias)
                        }
                    }
                } else {
                    // Saving hands the new bookmark to the view model before confirming with an
                    // alert.
                    BookmarkUtil.showSaveBookmarkScreen(
                        requireContext(),
                        location,
                        favoriteViewModel,
                        childFragmentManager
                    ) { bookmark ->
                        scheduledRidePackageViewModel.setBookmark(bookmark)
                        showNeutralAlert(getString(R.string.txt_saved_as_bookmark))
                    }
                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSelectedPackage).setOnClickListener {
            onChangePackageClicked(it)
        }
        requireView().findViewById<CardView>(R.id.cvSourceDetails).setOnClickListener {
            moveToSelectLocation(
                SelectLocationFragment(),
                SelectLocationFragment.TAG
            )

        }
        // Enabling with the stored comment clears the placeholder and keeps any text already
        // entered.
        requireView().findViewById<ConstraintLayout>(R.id.clComments).setOnClickListener {
            enableEditComments(scheduledRidePackageViewModel.comments.value ?: "")
            inputMethodManager?.showSoftInput(
                requireView().findViewById<EditText>(R.id.etComments),
                InputMethodManager.SHOW_IMPLICIT
            )
        }
        // Registered after the initial setText calls above, so placeholder text is never pushed
        // into the view model. Later setText calls, such as enableEditComments, do reach
        // setComments.
        view.findViewById<EditText>(R.id.etComments).afterTextChanged {
            scheduledRidePackageViewModel.setComments(it.toString())
        }
        scheduledRidePackageViewModel.setCommentsListener(null)

        // Restores the checkboxes from the view model. Each assignment fires the change listener,
        // which writes the same value back.
        val disableEssentials = scheduledRidePackageViewModel.bikeRackChecked.value
        disableEssentials?.let {
            view.findViewById<CheckBox>(R.id.cbBikeRack).isChecked = it
        }

        val enableWheelChair = scheduledRidePackageViewModel.wheelChairChecked.value
        enableWheelChair?.let {
            view.findViewById<CheckBox>(R.id.cbWheelChair).isChecked = it
        }
    }

    private fun initializeViewModel() {
        // The view model is keyed by PackagesRootFragment.getPackageTag() and scoped to the parent fragment,
        // so sibling fragments under the same root share one instance. Without a parent fragment
        // this throws.
        scheduledRidePackageViewModel =
            ViewModelProvider(
                parentFragment ?: throw Exception("Invalid Fragment")
            ).get(
                PackagesRootFragment.getPackageTag(),
                ScheduledRidePackageViewModel::class.java
            )
        settings = AccountService.getInstance().getSettings()
        selectedService = AccountService.getInstance().getSelectedService()
        // Entering this step reports progress 2; choosing a package raises it to 3.
        scheduledRidePackageViewModel.setProgress(2)
        // Both flags become null when no service is selected.
        scheduledRidePackageViewModel.bikeRackAvailable.value =
            selectedService?.bikeRackVehiclesEnabled
        scheduledRidePackageViewModel.liftAvailable.value =
            selectedService?.liftVehiclesEnabled
        // These observers are tied to the view lifecycle. LiveData delivers only once that
        // lifecycle is started, by which point onViewCreated has run and the views and adapter
        // exist.
        scheduledRidePackageViewModel.packages.observe(viewLifecycleOwner, {
            packageAdapter?.addItems(it, false)
        })
        scheduledRidePackageViewModel.selectedPackage.observe(viewLifecycleOwner, {
            it?.let {
                // A null selection is ignored, so the duration and price keep their previous text.
                scheduledRidePackageViewModel.packageSelected.value = true
                scheduledRidePackageViewModel.setProgress(3)
                requireView().findViewById<TextView>(R.id.tvPackageDuration).text =
                    it.getDurationInHoursAndMinutes(resources)
                // trim drops any leading or trailing whitespace the format leaves around the
                // prefix or suffix.
                requireView().findViewById<TextView>(R.id.tvPackagePrice).text =
                    getString(
                        R.string.default_currency_format,
                        settings.currencyPrefix,
                        it.price,
                        settings.currencySuffix
                    ).trim()
            }
        })
        scheduledRidePackageViewModel.ridersCount.observe(viewLifecycleOwner, {
            // A null count shows as empty text.
            requireView().findViewById<TextView>(R.id.tvRidersCount).text = it?.toString()
        })
        scheduledRidePackageViewModel.pickupLocation.observe(viewLifecycleOwner, { location ->
            googleMap?.let { map ->
                val options =
                    MarkerOptions().position(location.getPositionInLatLng())
                        .icon(BitmapDescriptorFactory.fromBitmap((ImageUtil.createLayoutIcon(requireContext(), R.layout.location_marker))))
                // Clearing first keeps exactly one pickup marker on the map when the location
                // changes.
                map.clear()
                map.addMarker(options)
                MapsUtil.moveCameraTo(map, location.lat, location.lng, false)
                // The save icon reflects whether this pickup is currently a favorite.
                val scaledStartIcon: Int =
                    favoriteViewModel.getDrawableBasedOnFavoriteSelection(location)
                requireView().findViewById<AppCompatImageView>(R.id.ivSaveSource)
                    .setImageResource(scaledStartIcon)
            }
        })
    }

    private fun setupMap() {
        // Stores the map and draws the current pickup at once, covering the case where the
        // location was set before the map was ready.
        mapFragment?.getMapAsync { map ->
            googleMap = map
            scheduledRidePackageViewModel.pickupLocation.value?.let { location ->
                googleMap?.let { map ->
                    val options =
                        MarkerOptions().position(location.getPositionInLatLng())
                            .icon(BitmapDescriptorFactory.fromBitmap((ImageUtil.createLayoutIcon(requireContext(), R.layout.location_marker))))
                    map.clear()
                    map.addMarker(options)
                    MapsUtil.moveCameraTo(map, location.lat, location.lng, false)
                    val scaledStartIcon: Int =
                        favoriteViewModel.getDrawableBasedOnFavoriteSelection(location)
                    requireView().findViewById<AppCompatImageView>(R.id.ivSaveSource)
                        .setImageResource(scaledStartIcon)
                }
            }
        }
    }

    private fun moveToSelectLocation(fragment: SelectLocationFragment, tag: String) {
        // The non-null tag puts the step on the back stack; no transition animation.
        scheduledRidePackageViewModel.setProgress(1)
        (parentFragment as PackagesRootFragment).replaceFragment(
            fragment,
            tag,
            animateTransition = false
        )
    }

    /**
     * Switches the comment field from placeholder mode to editable mode: enabled, black text,
     * focused, with the edit icon hidden.
     */
    private fun enableEditComments(comments: String) {
        requireView().findViewById<EditText>(R.id.etComments).isEnabled = true
        requireView().findViewById<EditText>(R.id.etComments).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.black
            )
        )
        // Once the afterTextChanged listener is registered, this setText passes the text on to
        // setComments.
        requireView().findViewById<EditText>(R.id.etComments).setText(comments)
        requireView().findViewById<EditText>(R.id.etComments).requestFocus()
        requireView().findViewById<AppCompatImageView>(R.id.ivEditComments).visibility = View.GONE
    }
}

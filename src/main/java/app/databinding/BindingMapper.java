/*
 * Maps layout resource ids to data binding classes for the data binding framework. A static table
 * turns thirteen layout ids into local codes 1 to 13. getDataBinder looks the id up, requires the
 * root view's tag to equal the expected tag string, and builds the matching binding around the
 * view. Ids that are not in the table yield null. collectDependencies gives the framework one
 * further mapper from the data binding library.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordedex.platform.prirevia.usc.R;

import app.databinding2.ContentPinCodeBinding;
import app.databinding2.FragmentContactUsBinding;
import app.databinding2.FragmentPackageTimerBinding;
import app.databinding2.LocationPickerBinding;
import app.databinding2.MapBinding;
import app.databinding2.MapFragmentBinding;
import app.databinding2.MapSelectionBinding;
import app.databinding2.PackageBookingBinding;
import app.databinding2.PickDropPinBinding;
import app.databinding2.RideRequestBinding;
import app.databinding2.RideSelectionBindingImpl;
import app.databinding2.RidesharingSelectionBinding;
import app.databinding2.SourceSelectionBinding;

import java.util.ArrayList;
import java.util.List;

public class BindingMapper extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so in getDataBinder 0
   * means the layout is not handled here.
   */
  private static final int LAYOUT_CONTENTPACKAGE = 1;

  private static final int LAYOUT_CONTENTPINCODE = 2;

  private static final int LAYOUT_FRAGMENTCONTACTUS = 3;

  private static final int LAYOUT_FRAGMENTPACKAGETIMER = 4;

  private static final int LAYOUT_FRAGMENTPACKAGESROOT = 5;

  private static final int LAYOUT_FRAGMENTRIDESHARING = 6;

  private static final int LAYOUT_FRAGMENTRIDESHARINGBOTTOMPAYMENTSECTION = 7;

  private static final int LAYOUT_FRAGMENTRIDESHARINGDESTINATIONSELECTION = 8;

  private static final int LAYOUT_FRAGMENTRIDESHARINGPICKDROPFROMPIN = 9;

  private static final int LAYOUT_FRAGMENTRIDESHARINGSOURCEDESTINATIONSCREEN = 10;

  private static final int LAYOUT_FRAGMENTRIDESHARINGSOURCESELECTION = 11;

  private static final int LAYOUT_FRAGMENTSELECTLOCATION = 12;

  private static final int LAYOUT_FRAGMENTSELECTPACKAGE = 13;

  /**
   * The starting capacity of 13 matches the entries put in the static block; the array grows if
   * more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each layout id is paired with one local code. A new layout needs a constant, an entry here
    // and a case in getDataBinder; without the entry or without the case, it falls through to
    // null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_package, LAYOUT_CONTENTPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_pin_code, LAYOUT_CONTENTPINCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_us, LAYOUT_FRAGMENTCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_package_timer, LAYOUT_FRAGMENTPACKAGETIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_packages_root, LAYOUT_FRAGMENTPACKAGESROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ridesharing, LAYOUT_FRAGMENTRIDESHARING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ridesharing_bottom_payment_section, LAYOUT_FRAGMENTRIDESHARINGBOTTOMPAYMENTSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ridesharing_destination_selection, LAYOUT_FRAGMENTRIDESHARINGDESTINATIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ridesharing_pick_drop_from_pin, LAYOUT_FRAGMENTRIDESHARINGPICKDROPFROMPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ridesharing_source_destination_screen, LAYOUT_FRAGMENTRIDESHARINGSOURCEDESTINATIONSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ridesharing_source_selection, LAYOUT_FRAGMENTRIDESHARINGSOURCESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_location, LAYOUT_FRAGMENTSELECTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_package, LAYOUT_FRAGMENTSELECTPACKAGE);
  }

  /**
   * Works in three steps for a single root view: layout id to local code, then the tag check, then
   * construction. For example, fragment_ridesharing gives code 6, and a view tagged
   * layout/fragment_ridesharing_0 gets a MapBinding, while any other tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Gives 0 for any id that was not registered in the static block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unregistered ids skip the tag check and return null, so a view without a tag is rejected
    // only for known layouts.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag fails before any case is chosen, with a plain RuntimeException instead of
      // the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with a _0 suffix. Anything else throws
      // IllegalArgumentException naming the tag that was received, and no case returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_CONTENTPACKAGE: {
          if("layout/content_package_0".equals(tag)) {
            // The layout-to-class pairing is fixed in these constructors; for example,
            // content_package produces RideSelectionBindingImpl and fragment_select_package
            // produces MapFragmentBinding.
            return new RideSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_package is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPINCODE: {
          if("layout/content_pin_code_0".equals(tag)) {
            return new ContentPinCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_pin_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTUS: {
          if("layout/fragment_contact_us_0".equals(tag)) {
            return new FragmentContactUsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKAGETIMER: {
          if("layout/fragment_package_timer_0".equals(tag)) {
            return new FragmentPackageTimerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_package_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKAGESROOT: {
          if("layout/fragment_packages_root_0".equals(tag)) {
            return new PackageBookingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_packages_root is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDESHARING: {
          if("layout/fragment_ridesharing_0".equals(tag)) {
            return new MapBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ridesharing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDESHARINGBOTTOMPAYMENTSECTION: {
          if("layout/fragment_ridesharing_bottom_payment_section_0".equals(tag)) {
            return new RideRequestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ridesharing_bottom_payment_section is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDESHARINGDESTINATIONSELECTION: {
          if("layout/fragment_ridesharing_destination_selection_0".equals(tag)) {
            return new LocationPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ridesharing_destination_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDESHARINGPICKDROPFROMPIN: {
          if("layout/fragment_ridesharing_pick_drop_from_pin_0".equals(tag)) {
            return new PickDropPinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ridesharing_pick_drop_from_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDESHARINGSOURCEDESTINATIONSCREEN: {
          if("layout/fragment_ridesharing_source_destination_screen_0".equals(tag)) {
            return new RidesharingSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ridesharing_source_destination_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDESHARINGSOURCESELECTION: {
          if("layout/fragment_ridesharing_source_selection_0".equals(tag)) {
            return new SourceSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ridesharing_source_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTLOCATION: {
          if("layout/fragment_select_location_0".equals(tag)) {
            return new MapSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_location is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTPACKAGE: {
          if("layout/fragment_select_package_0".equals(tag)) {
            return new MapFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_package is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the table, because every case either returns or
    // throws.
    return null;
  }

  /**
   * Overload taking an array of root views; a null or empty array gives null, and otherwise only
   * the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a registered layout, a missing tag on views[0] still throws, but no case follows, so
      // every call that does not throw returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a list with one extra mapper from the data binding library's base adapters package, so
   * the framework can consult it as well as this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * These layouts declare no variables by id, so there are no BR names to give.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Layouts are looked up by id only (getDataBinder), never by their tag.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }
}

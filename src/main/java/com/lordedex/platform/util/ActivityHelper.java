package com.lordedex.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.auth.AccountService;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.Period;

public class ActivityHelper {

    /**
     * Returns the third cell of the row whose first cell equals text, e.g. "k|a|b" gives "b".
     * Returns null when no row matches.
     */
    public static String lookup(String[] list, String text) {
        Map<String, List<String>> dataList = parseTable(list);
        return getListItem(dataList, text, 1);
    }

    private static String getListItem(Map<String, List<String>> dataList, String text, int index) {
        if (dataList.containsKey(text)) {
            return dataList.get(text).get(index);
        }
        return null;
    }

    /**
     * Each row is key|a|b. Rows without exactly three cells are skipped, and for a duplicate key
     * the last row wins.
     */
    private static Map<String, List<String>> parseTable(String[] rows) {
        Map<String, List<String>> list = new HashMap<>();
        for (String row : rows) {
            // split takes a regex, so the pipe is escaped. Trailing empty cells are dropped, so
            // "k|a|" has two cells and is skipped.
            String[] cells = row.split("\\|");
            if (cells.length == 3) {
                List<String> values = new ArrayList<>();
                values.add(cells[1]);
                values.add(cells[2]);
                list.put(cells[0], values);
            }
        }
        return list;
    }

    public static void selectOnlyService(Context context) {
        // Selects the service automatically when it is the only one available.
        final AccountService session = AccountService.AppSessionHolder.getInstance();
        Set<Service> set = session.getServices();
        // Does nothing when there are zero services or several.
        if (set.size() == 1) {
            Service s = set.iterator().next();
            session.selectService(context, s.getId());
        }
    }

    /**
     * Only the stored hours and minutes fields are used, so Period.minutes(90) shows 0 hours and
     * 90 minutes. A part that is zero becomes an empty string.
     */
    public static String formatDuration(Resources resources, Period period) {
        String hours = period.getHours() > 0 ?
                resources.getString(
                        R.string.hours,
                        period.getHours())
                : "";
        String minutes = period.getMinutes() > 0 ?
                resources.getString(
                        R.string.minutes,
                        period.getMinutes())
                : "";

        return resources.getString(R.string.package_item_description,
                hours, minutes);
    }

    /**
     * Dials the phone number through the API when {@code hadDriverRequest} is set, otherwise through a call
     * phone intent.
     *
     * @param number           phone number string
     * @param context          context
     * @param hadDriverRequest whether to dial through the API
     */
    public static void dialPhone(String number, Context context, boolean hadDriverRequest) {
        if (hadDriverRequest) {
            AccountService.AppSessionHolder.getApiService(context).callNumber(number);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(context.getString(R.string.intent_data_call_phone,
                        number)));
                // Needed when context is not an activity. A SecurityException, such as a missing
                // call permission, is only printed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return The rounded px value equivalent to dp depending on device density
     */
    public static Integer dpToPx(float dp, Context context) {
        // densityDpi / 160 gives the scale, e.g. 10 dp at 480 dpi gives 30 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Robolectric tests that check the generated R class against the packaged resources: names and
 * types, non-empty strings, positive sizes, loadable drawables and animations, selectors that
 * react to state, the order of view ids across layouts, and window flags set by themes. Most tests
 * walk a resource class through ids, which reads its constants and sorts them. The context and res
 * fields come from the Robolectric application and are shared by every test.
 */
package com.belribex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * Reads the static int value of every public field and sorts ascending; the layout test
     * depends on this order, with ids[0] smallest and the last entry largest.
     */
    private static int[] ids(Class<?> type) throws IllegalAccessException {
        Field[] fields = type.getFields();
        int[] ids = new int[fields.length];
        for (int i = 0; i < ids.length; i++) ids[i] = fields[i].getInt(null);
        Arrays.sort(ids);
        return ids;
    }

    @Test
    public void everyFieldNamesItsOwnResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The nested class name, such as "string", must equal the resource type name the
                // id resolves to.
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void textsAreGivenButTheBillingKey() throws Exception {
        for (int id : ids(R.string.class)) {
            // Comparing two booleans means base64EncodedPublicKey must be empty and every other
            // string must be non-empty.
            assertEquals(id == R.string.base64EncodedPublicKey, res.getString(id).isEmpty());
        }
    }

    @Test
    public void coloursAndSizesResolve() throws Exception {
        // Colours pass if getColor throws nothing; sizes must also be strictly positive.
        for (int id : ids(R.color.class)) res.getColor(id, null);
        for (int id : ids(R.dimen.class)) assertTrue(res.getDimension(id) > 0);
    }

    @Test
    public void imagesLoadAndSelectorsFollowState() throws Exception {
        for (int id : ids(R.drawable.class)) res.getDrawable(id, null);
        int[] on = {android.R.attr.state_pressed, android.R.attr.state_checked};
        for (int id : new int[] {R.drawable.ffgame_back_btn_selector, R.drawable.ffgame_checkbox_selector,
                R.drawable.ffgame_guest_btn_selector, R.drawable.ffgame_yellow_btn_selector, R.drawable.bg_radio_tab}) {
            Drawable selector = res.getDrawable(id, null);
            Drawable off = selector.getCurrent();
            // setState returns true only if the new state changed the drawable, and the current
            // child must then be a different object.
            assertTrue(selector.setState(on));
            assertNotSame(off, selector.getCurrent());
        }
    }

    @Test
    public void animationsLoad() {
        AnimationUtils.loadAnimation(context, R.anim.ffgame_anim_enter);
        AnimationUtils.loadAnimation(context, R.anim.ffgame_anim_exit);
        // The frame counts are the entries in each animation list, 7 and 8.
        assertEquals(7, ((AnimationDrawable) res.getDrawable(R.anim.ffgame_login_progress, null)).getNumberOfFrames());
        assertEquals(8, ((AnimationDrawable) res.getDrawable(R.anim.ff_payment_progress_round, null)).getNumberOfFrames());
    }

    @Test
    public void layoutsHoldTheirIdsInRsOrder() throws Exception {
        int[] ids = ids(R.id.class);
        // next is the smallest id not yet seen; layouts are inflated in ascending id order and
        // their views visited depth-first, parents before children.
        int next = ids[0];
        for (int layout : ids(R.layout.class)) next = walk(LayoutInflater.from(context).inflate(layout, null), next);
        // next grows by exactly one per match, so passing the largest id means the ids are
        // consecutive and each first appears in order. Example: ids 10, 11, 12 and views carrying
        // 10, 11, 10, 12 leave next at 13.
        assertEquals(ids[ids.length - 1] + 1, next);
    }

    private static int walk(View view, int next) {
        if (view.getId() == next) next++;
        else assertTrue(view.getId() < next);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) next = walk(group.getChildAt(i), next);
        }
        return next;
    }

    @Test
    public void themesApplyByTheirNames() throws Exception {
        for (int id : ids(R.style.class)) {
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(id, true);
            TypedArray values = theme.obtainStyledAttributes(new int[] {android.R.attr.windowFullscreen, android.R.attr.windowIsFloating});
            String name = res.getResourceEntryName(id);
            // Index 0 is windowFullscreen and index 1 is windowIsFloating, following the attribute
            // array; an unset attribute reads as false.
            assertEquals(name.endsWith("Fullscreen"), values.getBoolean(0, false));
            assertEquals(name.endsWith("Dialog"), values.getBoolean(1, false));
        }
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before create so the window is built with it, which the fullscreen flag
        // check below relies on.
        controller.get().setTheme(R.style.FFPortraitFullscreen);
        Activity activity = controller.create().get();
        activity.setContentView(R.layout.ff_activity_login);
        assertTrue(activity.findViewById(R.id.login_username) instanceof EditText);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}

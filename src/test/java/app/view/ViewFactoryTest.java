/*
 * Runs ViewFactory under Robolectric. It finds every public create method that takes one int id by
 * reflection, builds each view directly and by class name, and checks the class, id, tag shape and
 * the factory's maxId. Further tests cover unknown names and type codes, which parent gets which
 * LayoutParams, and how applyQuery splits name=value lines.
 */
package app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

    private Activity activity;
    private ViewFactory factory;

    @Before
    public void setUp() {
        // Material and AppCompat views need the app theme, which an Activity's context carries.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory = new ViewFactory(activity);
    }

    /**
     * Each built view must be exactly the requested class and carry the id. Its tag must be a
     * four-element Object[] with "" and null in the last two slots, and maxId must be left at that
     * id.
     */
    private void assertBuilt(Class<?> kind, View view, int id) {
        assertEquals(kind, view.getClass());
        assertEquals(id, view.getId());
        Object[] tag = (Object[]) view.getTag();
        assertEquals(4, tag.length);
        assertEquals("", tag[2]);
        assertNull(tag[3]);
        assertEquals(id, factory.maxId);
    }

    @Test
    public void everyKindIsBuiltWithItsIdTagAndMaxId() throws Exception {
        List<Method> creators = new ArrayList<>();
        for (Method m : ViewFactory.class.getMethods()) {
            if (m.getName().startsWith("create") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                creators.add(m);
            }
        }
        // The test expects 44 such creators, so adding or removing one changes this count.
        assertEquals(44, creators.size());
        int id = 100;
        for (Method m : creators) {
            Class<?> kind = m.getReturnType();
            // Ids step by 2 so the build by name can use id + 1 without clashing.
            id += 2;
            assertBuilt(kind, (View) m.invoke(factory, id), id);
            // by name, except the gif view, whose name is not its class name
            if (kind != GifImageView.class) {
                assertBuilt(kind, factory.createViewByName(id + 1, kind.getSimpleName()), id + 1);
            }
        }
        // A progress bar styled from a theme attribute is still exactly a ProgressBar.
        assertBuilt(ProgressBar.class, factory.createStyledProgressBar(id + 5, android.R.attr.progressBarStyleSmall), id + 5);

        // Building a toolbar with id 3, below the current maxId, must give it a positive height
        // and leave maxId at id + 5, so maxId keeps the highest id.
        assertTrue(factory.createToolbar(3).getLayoutParams().height > 0);
        assertEquals(id + 5, factory.maxId);
    }

    @Test
    public void unknownNamesAndTypesBuildNothing() {
        factory.createTextView(5);
        assertNull(factory.createViewByName(50, "NoSuchView"));
        assertNull(factory.createViewWithValue(60, "unknown-type-code", 1));
        // The failed builds with ids 50 and 60 leave maxId at 5, so only views that were built
        // move it.
        assertEquals(5, factory.maxId);
        assertNull(factory.resolveType("unknown-type-code"));
    }

    @Test
    public void layoutParamsFollowTheParentAndTheTableRowRule() {
        TextView child = new TextView(activity);
        // Each row holds the expected params class, the parent and the child. The first row checks
        // that a TableRow child gets TableLayout params even under a LinearLayout, and the last
        // that a null parent gets plain ViewGroup params.
        Object[][] cases = {
                {TableLayout.LayoutParams.class, new LinearLayout(activity), new TableRow(activity)},
                {TableRow.LayoutParams.class, new TableRow(activity), child},
                {CoordinatorLayout.LayoutParams.class, new CoordinatorLayout(activity), child},
                {AppBarLayout.LayoutParams.class, new AppBarLayout(activity), child},
                {CollapsingToolbarLayout.LayoutParams.class, new CollapsingToolbarLayout(activity), child},
                {Toolbar.LayoutParams.class, new Toolbar(activity), child},
                {ConstraintLayout.LayoutParams.class, new ConstraintLayout(activity), child},
                {TableLayout.LayoutParams.class, new TableLayout(activity), child},
                {RelativeLayout.LayoutParams.class, new RelativeLayout(activity), child},
                {DrawerLayout.LayoutParams.class, new DrawerLayout(activity), child},
                {LinearLayout.LayoutParams.class, new RadioGroup(activity), child},
                {ViewGroup.LayoutParams.class, new FrameLayout(activity), child},
                {ViewGroup.LayoutParams.class, null, child},
        };
        for (Object[] c : cases) {
            // The parent's string is the failure message, so a failing row names its parent.
            assertEquals(String.valueOf(c[1]), c[0], factory.createLayoutParams((View) c[1], (View) c[2]).getClass());
        }
    }

    @Test
    public void applyQueryHandsPairsToTheSetterUntilItThrows() {
        List<String> seen = new ArrayList<>();
        // The name is lower-cased, the value is everything after the first '=', a line without '='
        // is skipped, and the call returns true.
        assertTrue(factory.applyQuery((name, value) -> seen.add(name + "|" + value), "Text=a=b\nnothing here\nid=7"));
        assertEquals(List.of("text|a=b", "id|7"), seen);

        seen.clear();
        // Once the setter throws, applyQuery returns false and reads no further lines, so "three"
        // is never seen.
        assertFalse(factory.applyQuery((name, value) -> {
            seen.add(name);
            if (name.equals("bad")) throw new IllegalArgumentException(value);
        }, "one=1\nbad=2\nthree=3"));
        assertArrayEquals(new Object[] {"one", "bad"}, seen.toArray());
    }
}

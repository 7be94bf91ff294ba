/*
 * Builds Android widgets by kind for an editor-style view tree, recording the largest id handed
 * out so far. Each typed builder constructs its widget with the single Context held here, gives it
 * the requested id and a four-slot tag array, and for some kinds adds a starting label, icon or
 * layout params. createViewByName and createViewWithValue turn a name into a call to one of those
 * builders, resolveType maps one name string to another, and createLayoutParams chooses params for
 * a child from its parent's class. applyQuery splits a block of text into name=value lines and
 * hands each one to an AttributeSetter. The names, labels and tag values come from decode, which
 * rebuilds each string from a slice of one shared table by XOR with a key.
 */
package app.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.scanner.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.iapp.app.AttributeSetter;
import com.iapp.app.RoundImageView;
import com.iapp.app.TabLayout;
import com.iapp.app.x5.WebView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import pl.droidsonroids.gif.GifImageView;

/**
 * The only state is the context and the running maximum id, so one instance can build any number
 * of views. Each typed builder follows the same order: construct, setId, setTag, record the id
 * through updateMaxId, then return the view.
 */
public class ViewFactory {
    /**
     * Every widget constructor in the class receives this context. Only the constructor assigns
     * it, so all views from one factory share the same context.
     */
    private Context context = null;

    /**
     * Starts at 0 and only rises, through updateMaxId, which every typed builder calls after
     * setId. Building ids 5, 3 and 9 in that order leaves it at 5, then 5, then 9. Ids of 0 or
     * below never move it off 0. The field is public, so code outside the class can also read or
     * overwrite it directly.
     */
    public int maxId = 0;

    public ViewFactory(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new four-slot array. Slot 0 holds path, slot 1 holds varPath, slot 2
     * starts as an empty string and slot 3 as null. Because every view gets its own array, writing
     * into one view's tag never changes another's. Code that reads these tags depends on this slot
     * order.
     */
    private Object[] makeTag(String path, String varPath) {
        return new Object[] {path, varPath, "", null};
    }

    /**
     * The style goes in as the third constructor argument, with a null attribute set, so it acts
     * as the default style attribute. createViewWithValue is the path that supplies it from parsed
     * text. Apart from the style, the steps match every other builder.
     */
    public ProgressBar createStyledProgressBar(int id, int style) {
        ProgressBar obj = new ProgressBar(context, null, style);
        obj.setId(id);
        obj.setTag(makeTag(decode(63, 74, 8964), decode(74, 92, 121)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Same as the styled builder, except the platform horizontal progress style is fixed and the
     * bar has its own pair of tag strings. createViewByName reaches this builder, not the styled
     * one.
     */
    public ProgressBar createHorizontalProgressBar(int id) {
        ProgressBar obj = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        obj.setId(id);
        obj.setTag(makeTag(decode(34, 45, 2315), decode(45, 63, 1199)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Only one type string is recognised. Anything else returns null without building a view or
     * moving maxId. The value is turned into text with String.valueOf, trimmed, then parsed, so
     * both the Integer 42 and the text " 42 " give style 42. A null value becomes the text "null",
     * which makes parseInt throw NumberFormatException, as any non-numeric text does. A null type
     * throws at equals.
     */
    public View createViewWithValue(int id, String type, Object value) {
        if (type.equals(decode(1937, 1948, 4962))) {
            return createStyledProgressBar(id, Integer.parseInt(String.valueOf(value).trim()));
        }
        return null;
    }

    /**
     * Label and tag are both derived from the id. The label is a decoded prefix followed by the
     * id. Tag slot 1 is a second decoded prefix followed by that whole label. For id 7 the label
     * ends in 7, and slot 1 ends in that same label. The EditText, TextView, CheckBox and
     * RadioButton builders follow the same pattern.
     */
    public Button createButton(int id) {
        Button obj = new Button(context);
        obj.setId(id);
        String text = decode(1978, 1980, 443) + id;
        obj.setText(text);
        // The tag is built once from the label as it stands now. A later setText on the button
        // does not update slot 1.
        obj.setTag(makeTag(decode(2004, 2010, 9909), decode(1980, 2004, 3390) + text));
        updateMaxId(id);
        return obj;
    }

    /**
     * Same label and tag pattern as createButton. The id-based text goes into the field as
     * editable content, so a user sees it and can erase it.
     */
    public EditText createEditText(int id) {
        EditText obj = new EditText(context);
        obj.setId(id);
        String text = decode(2239, 2242, 6480) + id;
        obj.setText(text);
        obj.setTag(makeTag(decode(2266, 2274, 2642), decode(2242, 2266, 4602) + text));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned as a bare container with no label and no child. Any input field it should wrap has
     * to be added by the caller.
     */
    public TextInputLayout createTextInputLayout(int id) {
        TextInputLayout obj = new TextInputLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(529, 544, 9774), decode(544, 562, 6030)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Same pattern again: a decoded prefix plus the id for the text, and another prefix plus that
     * text for tag slot 1.
     */
    public TextView createTextView(int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        String text = decode(562, 564, 7444) + id;
        textView.setText(text);
        textView.setTag(makeTag(decode(588, 596, 5700), decode(564, 588, 1840) + text));
        updateMaxId(id);
        return textView;
    }

    public ImageView createImageView(int id) {
        ImageView obj = new ImageView(context);
        obj.setId(id);
        // A platform gallery icon gives the empty view something visible at creation.
        // createRoundImageView uses the same icon.
        obj.setImageResource(android.R.drawable.ic_menu_gallery);
        obj.setTag(makeTag(decode(2485, 2494, 4409), decode(2494, 2525, 3713)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Label and tag follow the createButton pattern. The box starts unchecked, which is the widget
     * default.
     */
    public CheckBox createCheckBox(int id) {
        CheckBox obj = new CheckBox(context);
        obj.setId(id);
        String text = decode(2036, 2039, 5724) + id;
        obj.setText(text);
        obj.setTag(makeTag(decode(2063, 2071, 3718), decode(2039, 2063, 2050) + text));
        updateMaxId(id);
        return obj;
    }

    /**
     * No size, corner radius or elevation is set here, so the card keeps the library defaults
     * until the caller changes them.
     */
    public CardView createCardView(int id) {
        CardView obj = new CardView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2010, 2018, 575), decode(2018, 2036, 7674)));
        updateMaxId(id);
        return obj;
    }

    public FloatingActionButton createFloatingActionButton(int id) {
        FloatingActionButton obj = new FloatingActionButton(context);
        obj.setId(id);
        // A platform dialer icon gives the button visible content from the start. No click handler
        // is attached.
        obj.setImageResource(android.R.drawable.ic_dialog_dialer);
        obj.setTag(makeTag(decode(2274, 2294, 2797), decode(2294, 2325, 1133)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned empty. A horizontal scroll view can host only one direct child, which the caller
     * must add.
     */
    public HorizontalScrollView createHorizontalScrollView(int id) {
        HorizontalScrollView obj = new HorizontalScrollView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2405, 2425, 9833), decode(2425, 2443, 1896)));
        updateMaxId(id);
        return obj;
    }

    public ImageButton createImageButton(int id) {
        ImageButton obj = new ImageButton(context);
        obj.setId(id);
        // Starts with a platform revert icon so the button is visible before any image is chosen.
        obj.setImageResource(android.R.drawable.ic_menu_revert);
        obj.setTag(makeTag(decode(2443, 2454, 4201), decode(2454, 2485, 3491)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Label and tag follow createButton. The button is not placed in any group here, so it is not
     * exclusive with other radio buttons until it is added to a RadioGroup.
     */
    public RadioButton createRadioButton(int id) {
        RadioButton obj = new RadioButton(context);
        obj.setId(id);
        String text = decode(92, 95, 4783) + id;
        obj.setText(text);
        obj.setTag(makeTag(decode(119, 130, 6775), decode(95, 119, 7866) + text));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned empty. Radio buttons added to it later become exclusive within it. RadioGroup
     * extends LinearLayout, so createLayoutParams gives its children LinearLayout params.
     */
    public RadioGroup createRadioGroup(int id) {
        RadioGroup obj = new RadioGroup(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(130, 140, 6236), decode(140, 158, 152)));
        updateMaxId(id);
        return obj;
    }

    /**
     * These params are plain ViewGroup.LayoutParams, not the subclass a particular parent expects.
     * Parent-specific params come from createLayoutParams.
     */
    public AppBarLayout createAppBarLayout(int id) {
        AppBarLayout obj = new AppBarLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(1948, 1960, 3465), decode(1960, 1978, 3657)));
        // The app bar fills its parent's width and wraps its content's height. The same pair is used
        // for the collapsing toolbar, the vertical pager and the swipe-refresh layout.
        obj.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateMaxId(id);
        return obj;
    }

    /**
     * Gets the same match-width, wrap-height plain params as the app bar. Children placed in it
     * get CollapsingToolbarLayout params from createLayoutParams.
     */
    public CollapsingToolbarLayout createCollapsingToolbarLayout(int id) {
        CollapsingToolbarLayout obj = new CollapsingToolbarLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2071, 2094, 8760), decode(2094, 2112, 4041)));
        obj.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned with no adapter, so the list shows nothing until the caller sets one.
     */
    public ListView createListView(int id) {
        ListView obj = new ListView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2576, 2584, 9129), decode(2584, 2602, 6887)));
        updateMaxId(id);
        return obj;
    }

    public TableLayout createTableLayout(int id) {
        TableLayout obj = new TableLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(492, 503, 2214), decode(503, 521, 3843)));
        // Column index 1, the second column, is collapsed from creation. Cells in that column of
        // any row in this table stay hidden until setColumnCollapsed(1, false) is called.
        obj.setColumnCollapsed(1, true);
        updateMaxId(id);
        return obj;
    }

    public TableRow createTableRow(int id) {
        TableRow obj = new TableRow(context);
        obj.setId(id);
        // This is the only builder whose tag slot 1 is an empty literal rather than a decoded
        // value. Code that reads slot 1 must accept that here.
        obj.setTag(makeTag(decode(521, 529, 3723), ""));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned empty. createLayoutParams gives its children wrap-content ConstraintLayout params
     * with no constraints, so they sit at the top-left until constraints are added.
     */
    public ConstraintLayout createConstraintLayout(int id) {
        ConstraintLayout obj = new ConstraintLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2112, 2128, 1434), decode(2128, 2146, 2991)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Children placed through createLayoutParams get match-width, wrap-height CoordinatorLayout
     * params with no behaviour attached.
     */
    public CoordinatorLayout createCoordinatorLayout(int id) {
        CoordinatorLayout obj = new CoordinatorLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2146, 2163, 6041), decode(2163, 2181, 3227)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Children get DrawerLayout params with no gravity, so none of them acts as a sliding drawer
     * until a gravity is set on its params.
     */
    public DrawerLayout createDrawerLayout(int id) {
        DrawerLayout obj = new DrawerLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2209, 2221, 3838), decode(2221, 2239, 2199)));
        updateMaxId(id);
        return obj;
    }

    public Toolbar createToolbar(int id) {
        Toolbar obj = new Toolbar(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(624, 631, 5370), decode(631, 649, 9255)));
        // The height is computed by AppUtils.getActionBarHeight from the factory context instead
        // of wrapping content, and the width fills the parent. These are plain ViewGroup params;
        // createLayoutParams gives Toolbar children their own params.
        obj.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getActionBarHeight(context)));
        updateMaxId(id);
        return obj;
    }

    public TabLayout createTabLayout(int id) {
        TabLayout obj = new TabLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(465, 474, 2475), decode(474, 492, 7928)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned empty. A nested scroll view holds at most one direct child, added by the caller.
     */
    public NestedScrollView createNestedScrollView(int id) {
        NestedScrollView obj = new NestedScrollView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(0, 16, 4627), decode(16, 34, 6822)));
        updateMaxId(id);
        return obj;
    }

    /**
     * No orientation is set, so the layout uses the platform default of horizontal until the
     * caller changes it.
     */
    public LinearLayout createLinearLayout(int id) {
        LinearLayout obj = new LinearLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(2525, 2537, 2641), decode(2537, 2576, 6352)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Children get wrap-content RelativeLayout params with no rules from createLayoutParams, so
     * they stack at the top-left until rules are added.
     */
    public RelativeLayout createRelativeLayout(int id) {
        RelativeLayout obj = new RelativeLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(215, 229, 1720), decode(229, 247, 9924)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned with no adapter, so it has no entries to pick until one is set.
     */
    public Spinner createSpinner(int id) {
        Spinner obj = new Spinner(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(345, 352, 6014), decode(352, 370, 1411)));
        updateMaxId(id);
        return obj;
    }

    /**
     * A pager shows no pages until the caller sets an adapter. None is attached here.
     */
    public ViewPager createViewPager(int id) {
        ViewPager obj = new ViewPager(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(711, 720, 5085), decode(720, 738, 1555)));
        updateMaxId(id);
        return obj;
    }

    public VerticalViewPager createVerticalViewPager(int id) {
        VerticalViewPager obj = new VerticalViewPager(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(649, 666, 2201), decode(666, 684, 7291)));
        // Given the same match-width, wrap-height plain params as the app bar, so it spans the
        // parent's width from the start.
        obj.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        updateMaxId(id);
        return obj;
    }

    /**
     * Neither an adapter nor a layout manager is set here. The list lays out and shows nothing
     * until the caller provides both.
     */
    public RecyclerView createRecyclerView(int id) {
        RecyclerView obj = new RecyclerView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(185, 197, 9285), decode(197, 215, 6214)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Keeps the widget's default range and starting progress.
     */
    public SeekBar createSeekBar(int id) {
        SeekBar obj = new SeekBar(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(320, 327, 678), decode(327, 345, 1426)));
        updateMaxId(id);
        return obj;
    }

    /**
     * Returned with no video source, so nothing plays until one is set.
     */
    public VideoView createVideoView(int id) {
        VideoView obj = new VideoView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(684, 693, 1461), decode(693, 711, 7224)));
        updateMaxId(id);
        return obj;
    }

    public WebView createWebView(int id) {
        WebView obj = new WebView(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(738, 745, 2092), decode(745, 763, 1701)));
        updateMaxId(id);
        return obj;
    }

    public ScrollView createScrollView(int id) {
        ScrollView obj = new ScrollView(context);
        obj.setId(id);
        // Like the other scroll containers, it is returned empty and accepts a single direct
        // child.
        obj.setTag(makeTag(decode(292, 302, 6093), decode(302, 320, 7432)));
        updateMaxId(id);
        return obj;
    }

    public GridView createGridView(int id) {
        GridView obj = new GridView(context);
        obj.setId(id);
        // AUTO_FIT lets the grid choose its column count from its own width and the column width.
        // STRETCH_COLUMN_WIDTH then shares any leftover width among the columns, so columns widen
        // instead of leaving a gap at the edge.
        obj.setNumColumns(GridView.AUTO_FIT);
        obj.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        obj.setTag(makeTag(decode(2379, 2387, 2305), decode(2387, 2405, 187)));
        updateMaxId(id);
        return obj;
    }

    public GifImageView createGifImageView(int id) {
        GifImageView obj = new GifImageView(context);
        obj.setId(id);
        // Returned with no image source; the caller must set one before anything is drawn.
        obj.setTag(makeTag(decode(2354, 2361, 8315), decode(2361, 2379, 9884)));
        updateMaxId(id);
        return obj;
    }

    public TimePicker createTimePicker(int id) {
        TimePicker obj = new TimePicker(context);
        obj.setId(id);
        // Keeps widget defaults, which start the picker at the current time.
        obj.setTag(makeTag(decode(596, 606, 7332), decode(606, 624, 7656)));
        updateMaxId(id);
        return obj;
    }

    public DatePicker createDatePicker(int id) {
        DatePicker obj = new DatePicker(context);
        obj.setId(id);
        // Keeps widget defaults, which start the picker at the current date.
        obj.setTag(makeTag(decode(2181, 2191, 5020), decode(2191, 2209, 3164)));
        updateMaxId(id);
        return obj;
    }

    public RoundImageView createRoundImageView(int id) {
        RoundImageView obj = new RoundImageView(context);
        obj.setId(id);
        // Uses the same platform gallery icon as createImageView, so both image kinds look alike
        // until an image is chosen.
        obj.setImageResource(android.R.drawable.ic_menu_gallery);
        obj.setTag(makeTag(decode(247, 261, 7788), decode(261, 292, 6613)));
        updateMaxId(id);
        return obj;
    }

    public RatingBar createRatingBar(int id) {
        RatingBar obj = new RatingBar(context);
        obj.setId(id);
        // Keeps the widget's default star count and rating.
        obj.setTag(makeTag(decode(158, 167, 1052), decode(167, 185, 9198)));
        updateMaxId(id);
        return obj;
    }

    public SurfaceView createSurfaceView(int id) {
        SurfaceView obj = new SurfaceView(context);
        obj.setId(id);
        // No surface callback is attached, so drawing into it is left to the caller.
        obj.setTag(makeTag(decode(370, 381, 9535), decode(381, 399, 192)));
        updateMaxId(id);
        return obj;
    }

    public FrameLayout createFrameLayout(int id) {
        FrameLayout obj = new FrameLayout(context);
        obj.setId(id);
        // createLayoutParams has no FrameLayout branch, so children placed in this layout get
        // plain wrap-content ViewGroup params.
        obj.setTag(makeTag(decode(2325, 2336, 1620), decode(2336, 2354, 1874)));
        updateMaxId(id);
        return obj;
    }

    public SwipeRefreshLayout createSwipeRefreshLayout(int id) {
        SwipeRefreshLayout obj = new SwipeRefreshLayout(context);
        obj.setId(id);
        obj.setTag(makeTag(decode(399, 417, 972), decode(417, 435, 6773)));
        // Gets the same match-width, wrap-height plain params as the app bar. A swipe-refresh
        // layout expects a single scrollable child, added by the caller.
        obj.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateMaxId(id);
        return obj;
    }

    public SwitchCompat createSwitchCompat(int id) {
        SwitchCompat obj = new SwitchCompat(context);
        obj.setId(id);
        // Unlike the checkbox and radio button builders, no id-based label is set, so the switch
        // starts with no text.
        obj.setTag(makeTag(decode(435, 447, 1511), decode(447, 465, 3943)));
        updateMaxId(id);
        return obj;
    }


    /**
     * Parses a block of text into name=value pairs and hands each pair to the setter. It returns
     * false on the first attribute the setter rejects. Attributes set before that point stay set,
     * so a false result can leave the target partly updated. A null query throws before anything
     * is applied.
     */
    public boolean applyQuery(AttributeSetter setter, String query) {
        // These are literal replacements, not patterns, and they run in order. Each one works on
        // the output of the previous step, so the second replacement and the removal below see
        // text the first has already changed.
        query = query.replace(decode(763, 767, 2285), decode(767, 768, 6123));
        query = query.replace(decode(768, 772, 3149), decode(772, 773, 2014));
        query = query.replace(decode(773, 774, 8777), "");
        // split treats its argument as a regular expression and drops trailing empty pieces. A
        // query with no separator becomes a single line.
        String[] lines = query.split(decode(774, 775, 4950));
        // Lines are handled in the order they appear. A name that occurs twice is passed to the
        // setter twice, earlier value first.
        for (String line : lines) {
            // A line that begins with either of two decoded prefixes is skipped whole, even when
            // it contains '='. Every other line goes on to the '=' check.
            if (!line.startsWith(decode(775, 776, 2161)) && !line.startsWith(decode(776, 778, 7187))) {
                // Only the first '=' divides the line: "a=b=c" gives name "a" and value "b=c". A
                // line with no '=' is skipped without error. A line starting with '=' passes an
                // empty name.
                int i = line.indexOf('=');
                if (i != -1) {
                    String name = line.substring(0, i);
                    String value = line.substring(i + 1);
                    try {
                        // Only the name is lowercased, using the default locale. The value is
                        // passed exactly as written, including spaces, so "Text=Hi " gives name
                        // "text" and value "Hi ".
                        setter.setAttribute(name.toLowerCase(), value);
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
        }
        // Also reached when no line was applied at all, for example when every line was skipped or
        // had no '='.
        return true;
    }

    /**
     * Maps one type string to another by exact, case-sensitive comparison against decoded keys,
     * checked from top to bottom. The first equal key returns its paired decoded string. Each
     * check decodes its key afresh, so a lookup that matches nothing pays one decode per branch. A
     * null type throws at the first equals.
     */
    public String resolveType(String type) {
        if (type.equals(decode(778, 780, 1501))) {
            return decode(780, 788, 5315);
        } else if (type.equals(decode(788, 790, 1363))) {
            return decode(790, 799, 9381);
        } else if (type.equals(decode(799, 801, 7041))) {
            return decode(801, 807, 2555);
        } else if (type.equals(decode(807, 811, 1247))) {
            return decode(811, 822, 4125);
        } else if (type.equals(decode(822, 825, 6980))) {
            return decode(825, 833, 723);
        } else if (type.equals(decode(833, 837, 1212))) {
            return decode(837, 847, 2348);
        } else if (type.equals(decode(847, 850, 7246))) {
            return decode(850, 861, 5781);
        } else if (type.equals(decode(861, 863, 5247))) {
            return decode(863, 871, 9884);
        } else if (type.equals(decode(871, 873, 6602))) {
            return decode(873, 881, 870);
        } else if (type.equals(decode(881, 884, 7458))) {
            return decode(884, 891, 465);
        } else if (type.equals(decode(891, 895, 2676))) {
            return decode(895, 902, 7473);
        } else if (type.equals(decode(902, 904, 9169))) {
            return decode(904, 913, 7961);
        } else if (type.equals(decode(913, 915, 7600))) {
            return decode(915, 924, 239);
        } else if (type.equals(decode(924, 927, 7790))) {
            return decode(927, 934, 8687);
        } else if (type.equals(decode(934, 937, 5390))) {
            return decode(937, 951, 6941);
        } else if (type.equals(decode(951, 954, 4160))) {
            return decode(954, 961, 8653);
        } else if (type.equals(decode(961, 964, 8339))) {
            return decode(964, 975, 6999);
        } else if (type.equals(decode(975, 980, 6214))) {
            return decode(980, 990, 6347);
        } else if (type.equals(decode(990, 995, 9012))) {
            return decode(995, 1005, 2968);
        } else if (type.equals(decode(1005, 1009, 1140))) {
            return decode(1009, 1017, 1131);
        } else if (type.equals(decode(1017, 1021, 5582))) {
            return decode(1021, 1033, 10084);
        } else if (type.equals(decode(1033, 1037, 2063))) {
            return decode(1037, 1051, 4002);
        } else if (type.equals(decode(1051, 1055, 3976))) {
            return decode(1055, 1066, 3773);
        } else if (type.equals(decode(1066, 1069, 3418))) {
            return decode(1069, 1077, 1197);
        } else if (type.equals(decode(1077, 1080, 5913))) {
            return decode(1080, 1091, 1599);
        } else if (type.equals(decode(1091, 1094, 4334))) {
            return decode(1094, 1105, 8612);
        } else if (type.equals(decode(1105, 1107, 1278))) {
            return decode(1107, 1117, 248);
        } else if (type.equals(decode(1117, 1121, 7216))) {
            return decode(1121, 1141, 8019);
        } else if (type.equals(decode(1141, 1145, 3258))) {
            return decode(1145, 1154, 7316);
        } else if (type.equals(decode(1154, 1158, 4288))) {
            return decode(1158, 1170, 2107);
        } else if (type.equals(decode(1170, 1175, 7339))) {
            return decode(1175, 1192, 3460);
        } else if (type.equals(decode(1192, 1197, 9960))) {
            return decode(1197, 1209, 7457);
        } else if (type.equals(decode(1209, 1216, 1663))) {
            return decode(1216, 1239, 2679);
        } else if (type.equals(decode(1239, 1244, 7545))) {
            return decode(1244, 1251, 8905);
        } else if (type.equals(decode(1251, 1257, 4948))) {
            return decode(1257, 1277, 5663);
        } else if (type.equals(decode(1277, 1281, 4763))) {
            return decode(1281, 1297, 7914);
        } else if (type.equals(decode(1297, 1301, 7439))) {
            return decode(1301, 1310, 5559);
        } else if (type.equals(decode(1310, 1314, 347))) {
            return decode(1314, 1326, 3406);
        } else if (type.equals(decode(1326, 1331, 359))) {
            return decode(1331, 1347, 7564);
        } else if (type.equals(decode(1347, 1353, 624))) {
            return decode(1353, 1370, 601);
        } else if (type.equals(decode(1370, 1376, 4443))) {
            return decode(1376, 1394, 1500);
        } else if (type.equals(decode(1394, 1400, 8584))) {
            return decode(1400, 1415, 7919);
        } else if (type.equals(decode(1415, 1417, 8294))) {
            return decode(1417, 1429, 6639);
        } else if (type.equals(decode(1429, 1431, 4014))) {
            return decode(1431, 1439, 3861);
        } else {
            return null;
        }

    }


    /**
     * Picks the LayoutParams subclass that matches the parent container. The first matching
     * branch wins, so reordering the checks changes which params a subclass gets. Only the
     * instance type is looked at; no other state of either view is read. A parent with no matching
     * branch, including a null parent, gets plain ViewGroup.LayoutParams.
     */
    public ViewGroup.LayoutParams createLayoutParams(View parent, View child) {
        // The child check runs before any parent check. A TableRow therefore always gets
        // TableLayout params, which by default fill the width and wrap the height, whatever its
        // parent.
        if (child instanceof TableRow) {
            return new TableLayout.LayoutParams();
        }

        // Cells inside a row get wrap-content TableRow params. This check must come before the
        // LinearLayout branch, because TableRow extends LinearLayout.
        if (parent instanceof TableRow) {
            return new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // These containers get match-width, wrap-height params of their own subclass, so their
        // children span the parent's width.
        if (parent instanceof CoordinatorLayout) {
            return new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (parent instanceof RecyclerView) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // AppBarLayout extends LinearLayout. This branch has to stay above the LinearLayout check,
        // or app bar children would lose their scroll-flag params.
        if (parent instanceof AppBarLayout) {
            return new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (parent instanceof CollapsingToolbarLayout) {
            return new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (parent instanceof Toolbar) {
            return new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Wrap-content params with no constraints. A child placed with these sits at the parent's
        // top-left until constraints are set.
        if (parent instanceof ConstraintLayout) {
            return new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // TableLayout extends LinearLayout too, so this check has to stay above the LinearLayout
        // branch.
        if (parent instanceof TableLayout) {
            return new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // No layout rules are added, so children of a relative layout overlap at the top-left
        // until rules are set.
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // No gravity is set, so the child counts as drawer content rather than a sliding drawer.
        if (parent instanceof DrawerLayout) {
            return new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Also catches every other LinearLayout subclass that no earlier branch claimed, such as
        // RadioGroup and TextInputLayout.
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Everything else lands here, including FrameLayout, ScrollView, CardView and a null
        // parent.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Turns a name into a call to the matching typed builder by exact, case-sensitive comparison
     * against decoded names, checked in order. The styled progress bar is not on this list, since
     * it needs a style value that only createViewWithValue supplies. A null name throws at the
     * first equals.
     */
    public View createViewByName(int id, String name) {
        View obj = null;
        // Each comparison decodes its name afresh, and the checks stop at the first match. A
        // lookup for a late entry therefore decodes every earlier name first.
        if (name.equals(decode(1439, 1447, 9842))) {
            obj = createTextView(id);
        } else if (name.equals(decode(1447, 1456, 8861))) {
            obj = createImageView(id);
        } else if (name.equals(decode(1456, 1462, 1196))) {
            obj = createButton(id);
        } else if (name.equals(decode(1462, 1473, 2218))) {
            obj = createImageButton(id);
        } else if (name.equals(decode(1473, 1481, 4800))) {
            obj = createEditText(id);
        } else if (name.equals(decode(1481, 1491, 2474))) {
            obj = createRadioGroup(id);
        } else if (name.equals(decode(1491, 1502, 8979))) {
            obj = createRadioButton(id);
        } else if (name.equals(decode(1502, 1510, 9690))) {
            obj = createCheckBox(id);
        } else if (name.equals(decode(1510, 1518, 3036))) {
            obj = createListView(id);
        } else if (name.equals(decode(1518, 1525, 5008))) {
            obj = createWebView(id);
        } else if (name.equals(decode(1525, 1532, 159))) {
            obj = createSpinner(id);
        } else if (name.equals(decode(1532, 1541, 7859))) {
            obj = createVideoView(id);
        } else if (name.equals(decode(1541, 1548, 7133))) {
            obj = createGifImageView(id);
        } else if (name.equals(decode(1548, 1562, 6477))) {
            obj = createRoundImageView(id);
        } else if (name.equals(decode(1562, 1571, 4155))) {
            obj = createRatingBar(id);
        } else if (name.equals(decode(1571, 1578, 7043))) {
            obj = createSeekBar(id);
        } else if (name.equals(decode(1578, 1589, 7162))) {
            // This name builds the horizontal progress bar with its fixed style, not the styled
            // one.
            obj = createHorizontalProgressBar(id);
        } else if (name.equals(decode(1589, 1599, 6179))) {
            obj = createDatePicker(id);
        } else if (name.equals(decode(1599, 1609, 8407))) {
            obj = createTimePicker(id);
        } else if (name.equals(decode(1609, 1617, 7246))) {
            obj = createGridView(id);
        } else if (name.equals(decode(1617, 1629, 3453))) {
            obj = createLinearLayout(id);
        } else if (name.equals(decode(1629, 1643, 4748))) {
            obj = createRelativeLayout(id);
        } else if (name.equals(decode(1643, 1654, 1594))) {
            // Tables built here start with their second column collapsed; see createTableLayout.
            obj = createTableLayout(id);
        } else if (name.equals(decode(1654, 1662, 6323))) {
            // A row made here gets TableLayout params from createLayoutParams whatever parent it
            // is added to.
            obj = createTableRow(id);
        } else if (name.equals(decode(1662, 1673, 9615))) {
            obj = createFrameLayout(id);
        } else if (name.equals(decode(1673, 1684, 939))) {
            obj = createSurfaceView(id);
        } else if (name.equals(decode(1684, 1694, 2454))) {
            obj = createScrollView(id);
        } else if (name.equals(decode(1694, 1714, 8207))) {
            obj = createHorizontalScrollView(id);
        } else if (name.equals(decode(1714, 1723, 114))) {
            obj = createViewPager(id);
        } else if (name.equals(decode(1723, 1735, 591))) {
            obj = createDrawerLayout(id);
        } else if (name.equals(decode(1735, 1752, 7310))) {
            obj = createCoordinatorLayout(id);
        } else if (name.equals(decode(1752, 1764, 9230))) {
            obj = createAppBarLayout(id);
        } else if (name.equals(decode(1764, 1787, 2765))) {
            obj = createCollapsingToolbarLayout(id);
        } else if (name.equals(decode(1787, 1794, 6200))) {
            obj = createToolbar(id);
        } else if (name.equals(decode(1794, 1814, 373))) {
            obj = createFloatingActionButton(id);
        } else if (name.equals(decode(1814, 1830, 7952))) {
            obj = createNestedScrollView(id);
        } else if (name.equals(decode(1830, 1839, 5896))) {
            obj = createTabLayout(id);
        } else if (name.equals(decode(1839, 1851, 5402))) {
            obj = createRecyclerView(id);
        } else if (name.equals(decode(1851, 1867, 6945))) {
            obj = createConstraintLayout(id);
        } else if (name.equals(decode(1867, 1884, 5361))) {
            obj = createVerticalViewPager(id);
        } else if (name.equals(decode(1884, 1902, 8009))) {
            obj = createSwipeRefreshLayout(id);
        } else if (name.equals(decode(1902, 1917, 5513))) {
            obj = createTextInputLayout(id);
        } else if (name.equals(decode(1917, 1929, 4834))) {
            obj = createSwitchCompat(id);
        } else if (name.equals(decode(1929, 1937, 6471))) {
            obj = createCardView(id);
        } else {
            // An unknown name returns before any view is built, so maxId is left unchanged.
            return null;
        }
        // obj is never null here, because every matching branch assigned it from a builder that
        // always returns a new view.
        return obj;
    }

    /**
     * Keeps the larger of the current maximum and newId. With maxId at 9, newId 9 or 4 leaves it
     * at 9, and newId 12 raises it to 12. It is public, so callers can also record ids they assign
     * to views built elsewhere.
     */
    public void updateMaxId(int newId) {
        if (maxId < newId) {
            maxId = newId;
        }
    }


    /**
     * One flat table holds every string this class uses. Each decode call reads a contiguous
     * [start, end) slice with its own key. The slices are addressed by fixed positions, so
     * inserting or removing entries anywhere shifts every later slice and breaks every call that
     * names those positions.
     */
    private static short[] stringTable = {4701, 4726, 4704, 4711, 4726, 4727, 4672, 4720, 4705, 4732, 4735, 4735, 4677, 4730,
            4726, 4708, 6865, 6863, 6850, 6866, 6862, 6811, 6795, 6804, 6828, 6862, 6851, 6863, 6849, 6862, 6866, 6811,
            6795, 6804, 2395, 2425, 2404, 2412, 2425, 2414, 2424, 2424, 2377, 2410, 2425, 1240, 1222, 1227, 1243, 1223,
            1170, 1154, 1181, 1189, 1223, 1226, 1222, 1224, 1223, 1243, 1170, 1154, 1181, 9044, 9078, 9067, 9059, 9078,
            9057, 9079, 9079, 9030, 9061, 9078, 14, 16, 29, 13, 17, 68, 84, 75, 115, 17, 28, 16, 30, 17, 13, 68, 84, 75,
            16890, -32090, -29994, 7885, 7891, 7902, 7886, 7890, 7815, 7831, 7816, 7856, 7890, 7903, 7891, 7901, 7890,
            7886, 7815, 7831, 7816, 7856, 7886, 7903, 7874, 7886, 7815, 6693, 6678, 6675, 6686, 6680, 6709, 6658, 6659,
            6659, 6680, 6681, 6158, 6205, 6200, 6197, 6195, 6171, 6190, 6195, 6185, 6188, 239, 241, 252, 236, 240, 165,
            181, 170, 146, 240, 253, 241, 255, 240, 236, 165, 181, 170, 1102, 1149, 1128, 1141, 1138, 1147, 1118, 1149,
            1134, 9113, 9095, 9098, 9114, 9094, 9171, 9155, 9180, 9188, 9094, 9099, 9095, 9097, 9094, 9114, 9171, 9155,
            9180, 9239, 9248, 9254, 9276, 9254, 9257, 9248, 9271, 9235, 9260, 9248, 9266, 6193, 6191, 6178, 6194, 6190,
            6267, 6251, 6263, 6220, 6190, 6179, 6191, 6177, 6190, 6194, 6267, 6251, 6260, 1770, 1757, 1748, 1753, 1740,
            1745, 1742, 1757, 1780, 1753, 1729, 1751, 1741, 1740, 9907, 9901, 9888, 9904, 9900, 9977, 9961, 9974, 9934,
            9900, 9889, 9901, 9891, 9900, 9904, 9977, 9961, 9974, 7742, 7683, 7705, 7682, 7688, 7717, 7681, 7693, 7691,
            7689, 7738, 7685, 7689, 7707, 6562, 6588, 6577, 6561, 6589, 6632, 6648, 6631, 6623, 6589, 6576, 6588, 6578,
            6589, 6561, 6632, 6648, 6631, 6623, 6566, 6567, 6582, 6632, 6628, 6626, 6630, 6629, 6628, 6624, 6627, 6626,
            6046, 6062, 6079, 6050, 6049, 6049, 6043, 6052, 6056, 6074, 7551, 7521, 7532, 7548, 7520, 7477, 7461, 7482,
            7426, 7520, 7533, 7521, 7535, 7520, 7548, 7477, 7461, 7482, 757, 707, 707, 717, 740, 711, 724, 1509, 1531,
            1526, 1510, 1530, 1455, 1471, 1440, 1432, 1530, 1527, 1531, 1525, 1530, 1510, 1455, 1471, 1440, 5933, 5902,
            5911, 5904, 5904, 5915, 5900, 1524, 1514, 1511, 1527, 1515, 1470, 1454, 1457, 1417, 1515, 1510, 1514, 1508,
            1515, 1527, 1470, 1454, 1457, 9580, 9546, 9549, 9561, 9566, 9564, 9562, 9577, 9558, 9562, 9544, 183, 169,
            164, 180, 168, 253, 237, 242, 202, 168, 165, 169, 167, 168, 180, 253, 237, 242, 927, 955, 933, 956, 937,
            926, 937, 938, 958, 937, 959, 932, 896, 941, 949, 931, 953, 952, 6658, 6684, 6673, 6657, 6685, 6728, 6744,
            6724, 6783, 6685, 6672, 6684, 6674, 6685, 6657, 6728, 6744, 6727, 1460, 1424, 1422, 1427, 1412, 1423, 1444,
            1416, 1418, 1431, 1414, 1427, 3856, 3854, 3843, 3859, 3855, 3930, 3914, 3925, 3949, 3855, 3842, 3854, 3840,
            3855, 3859, 3930, 3914, 3925, 2559, 2506, 2505, 2535, 2506, 2514, 2500, 2526, 2527, 7823, 7825, 7836, 7820,
            7824, 7877, 7893, 7882, 7922, 7824, 7837, 7825, 7839, 7824, 7820, 7877, 7893, 7882, 2290, 2247, 2244, 2250,
            2243, 2282, 2247, 2271, 2249, 2259, 2258, 3956, 3946, 3943, 3959, 3947, 3902, 3886, 3889, 3849, 3947, 3942,
            3946, 3940, 3947, 3959, 3902, 3886, 3889, 3807, 3818, 3817, 3815, 3822, 3801, 3812, 3836, 9850, 9803, 9814,
            9818, 9831, 9792, 9822, 9819, 9818, 9826, 9807, 9815, 9793, 9819, 9818, 6137, 6119, 6122, 6138, 6118, 6067,
            6051, 6076, 6020, 6118, 6123, 6119, 6121, 6118, 6138, 6067, 6051, 6076, 30867, 31288, 1863, 1881, 1876,
            1860, 1880, 1805, 1821, 1794, 1850, 1880, 1877, 1881, 1879, 1880, 1860, 1805, 1821, 1794, 1850, 1860, 1877,
            1864, 1860, 1805, 5648, 5665, 5692, 5680, 5650, 5677, 5665, 5683, 7408, 7373, 7369, 7361, 7412, 7373, 7367,
            7375, 7361, 7382, 7583, 7553, 7564, 7580, 7552, 7637, 7621, 7642, 7650, 7552, 7565, 7553, 7567, 7552, 7580,
            7637, 7621, 7642, 5294, 5269, 5269, 5270, 5272, 5275, 5256, 9296, 9294, 9283, 9299, 9295, 9242, 9226, 9238,
            9261, 9295, 9282, 9294, 9280, 9295, 9299, 9242, 9226, 9236, 2255, 2300, 2283, 2285, 2288, 2298, 2296, 2293,
            2255, 2288, 2300, 2286, 2249, 2296, 2302, 2300, 2283, 7180, 7186, 7199, 7183, 7187, 7238, 7254, 7242, 7281,
            7187, 7198, 7186, 7196, 7187, 7183, 7238, 7254, 7241, 1507, 1500, 1489, 1488, 1498, 1507, 1500, 1488, 1474,
            7247, 7249, 7260, 7244, 7248, 7173, 7189, 7178, 7218, 7248, 7261, 7249, 7263, 7248, 7244, 7173, 7189, 7178,
            5003, 5044, 5048, 5034, 5005, 5052, 5050, 5048, 5039, 1636, 1658, 1655, 1639, 1659, 1582, 1598, 1569, 1561,
            1659, 1654, 1658, 1652, 1659, 1639, 1582, 1598, 1569, 2171, 2121, 2126, 2170, 2117, 2121, 2139, 1746, 1740,
            1729, 1745, 1741, 1688, 1672, 1687, 1711, 1741, 1728, 1740, 1730, 1741, 1745, 1688, 1672, 1687, 2251, 2177,
            2201, 2262, 6103, 3179, 3114, 3129, 3190, 2016, 8772, 4956, 2143, 7228, 7228, 24666, 25329, 5271, 5286,
            5307, 5303, 5269, 5290, 5286, 5300, 21421, 21916, 9452, 9416, 9412, 9410, 9408, 9459, 9420, 9408, 9426,
            30856, -28881, 2489, 2446, 2447, 2447, 2452, 2453, 21025, 21520, 26582, -28559, 4180, 4208, 4220, 4218,
            4216, 4191, 4200, 4201, 4201, 4210, 4211, 25682, -27435, 29442, 662, 695, 698, 679, 647, 694, 683, 679,
            22505, -27467, 23231, 22780, 2430, 2381, 2376, 2373, 2371, 2411, 2398, 2371, 2393, 2396, 20251, -29625,
            -31689, 5831, 5876, 5873, 5884, 5882, 5847, 5856, 5857, 5857, 5882, 5883, 19813, -31626, 9951, 9972, 9977,
            9983, 9975, 9950, 9971, 9956, 19421, -28254, 810, 783, 789, 786, 816, 783, 771, 785, 28781, -27414, 19274,
            390, 436, 435, 391, 440, 436, 422, 17535, 26813, -30296, 22817, 7522, 7489, 7512, 7519, 7519, 7508, 7491,
            -22507, 29143, 8011, 8056, 8045, 8048, 8055, 8062, 8027, 8056, 8043, -27530, -31455, 185, 134, 139, 138,
            128, 185, 134, 138, 152, 19654, 32367, 18576, 8616, 8582, 8585, 8633, 8582, 8586, 8600, 16904, 19052, 17392,
            6991, 7026, 7016, 7027, 7033, 6996, 7024, 7036, 7034, 7032, 6987, 7028, 7032, 7018, 29334, 17128, 30497,
            8606, 8616, 8616, 8614, 8591, 8620, 8639, -20664, 32309, 18418, 6919, 6949, 6968, 6960, 6949, 6962, 6948,
            6948, 6933, 6966, 6949, 32163, 32601, -30641, 31407, 20014, 6287, 6314, 6335, 6318, 6299, 6306, 6312, 6304,
            6318, 6329, 18114, -18752, -19651, 16861, 30044, 3020, 3057, 3061, 3069, 3016, 3057, 3067, 3059, 3069, 3050,
            31525, 27720, -29262, 21130, 1068, 1049, 1026, 1039, 1085, 1026, 1038, 1052, 27505, 30185, 19405, 18830,
            10024, 9997, 9994, 9985, 9989, 10006, 10024, 9989, 10013, 9995, 10001, 10000, 32503, 21494, 22028, 21583,
            4080, 4039, 4046, 4035, 4054, 4043, 4052, 4039, 4078, 4035, 4059, 4045, 4055, 4054, -30752, 26548, 20875,
            21448, 3817, 3804, 3807, 3793, 3800, 3825, 3804, 3780, 3794, 3784, 3785, -31438, 25958, -27357, 1273, 1228,
            1231, 1217, 1224, 1279, 1218, 1242, 18750, 18714, 19289, 1657, 1613, 1630, 1618, 1626, 1651, 1630, 1606,
            1616, 1610, 1611, -30836, 29513, 24088, 8695, 8657, 8662, 8642, 8645, 8647, 8641, 8690, 8653, 8641, 8659,
            27172, 22102, 171, 155, 138, 151, 148, 148, 174, 145, 157, 143, 28676, 16963, 29418, 20120, 7963, 7996,
            7969, 7994, 7977, 7996, 7997, 7975, 7986, 7999, 7936, 7984, 7969, 7996, 7999, 7999, 7941, 7994, 7990, 7972,
            25195, 24082, 30253, 17385, 7362, 7421, 7409, 7395, 7364, 7413, 7411, 7409, 7398, 24423, 32273, 27223,
            24467, 2175, 2121, 2138, 2124, 2142, 2121, 2167, 2138, 2114, 2132, 2126, 2127, 20452, -28504, 31884, 17064,
            16619, 3527, 3563, 3563, 3574, 3552, 3565, 3562, 3557, 3568, 3563, 3574, 3528, 3557, 3581, 3563, 3569, 3568,
            30844, 21440, 20199, 30955, 31400, 7520, 7505, 7505, 7523, 7488, 7507, 7533, 7488, 7512, 7502, 7508, 7509,
            25831, 21919, 23450, 22280, 28272, 22652, 23103, 2612, 2584, 2587, 2587, 2582, 2567, 2564, 2590, 2585, 2576,
            2595, 2584, 2584, 2587, 2581, 2582, 2565, 2619, 2582, 2574, 2584, 2562, 2563, 16540, 19470, 30070, 17274,
            16697, 8861, 8870, 8870, 8869, 8875, 8872, 8891, 32314, 16892, 16892, 23560, 28765, -30726, 5721, 5747,
            5744, 5758, 5739, 5750, 5745, 5752, 5726, 5756, 5739, 5750, 5744, 5745, 5725, 5738, 5739, 5739, 5744, 5745,
            20439, 19404, 31809, 16435, 7844, 7823, 7833, 7838, 7823, 7822, 7865, 7817, 7832, 7813, 7814, 7814, 7868,
            7811, 7823, 7837, 29960, 26225, 17164, 16719, 5603, 5590, 5589, 5627, 5590, 5582, 5592, 5570, 5571, 301,
            364, 21324, -30413, 3356, 3371, 3373, 3383, 3373, 3362, 3371, 3388, 3352, 3367, 3371, 3385, 32705, 26168,
            24896, 24420, 23847, 7631, 7651, 7650, 7679, 7672, 7678, 7661, 7653, 7650, 7672, 7616, 7661, 7669, 7651,
            7673, 7672, 22002, 29828, 27809, 20696, 30951, 19747, 527, 572, 555, 557, 560, 570, 568, 565, 527, 560, 572,
            558, 521, 568, 574, 572, 555, 24400, 29586, 17260, 29931, 29436, 24493, 1423, 1451, 1461, 1452, 1465, 1422,
            1465, 1466, 1454, 1465, 1455, 1460, 1424, 1469, 1445, 1459, 1449, 1448, 17423, 18084, -20965, 28909, 32651,
            32200, 7867, 7818, 7831, 7835, 7846, 7809, 7839, 7834, 7835, 7843, 7822, 7830, 7808, 7834, 7835, 32614,
            28949, 6588, 6552, 6534, 6555, 6540, 6535, 6572, 6528, 6530, 6559, 6542, 6555, 23759, 32233, 3926, 3956,
            3943, 3953, 3907, 3964, 3952, 3938, 9766, 9751, 9738, 9734, 9764, 9755, 9751, 9733, 8916, 8944, 8956, 8954,
            8952, 8907, 8948, 8952, 8938, 1262, 1241, 1240, 1240, 1219, 1218, 2275, 2247, 2251, 2253, 2255, 2280, 2271,
            2270, 2270, 2245, 2244, 4741, 4772, 4777, 4788, 4756, 4773, 4792, 4788, 2552, 2507, 2510, 2499, 2501, 2541,
            2520, 2501, 2527, 2522, 9025, 9074, 9079, 9082, 9084, 9041, 9062, 9063, 9063, 9084, 9085, 9625, 9650, 9663,
            9657, 9649, 9624, 9653, 9634, 2960, 2997, 2991, 2984, 2954, 2997, 3001, 2987, 5063, 5109, 5106, 5062, 5113,
            5109, 5095, 204, 239, 246, 241, 241, 250, 237, 7909, 7898, 7895, 7894, 7900, 7909, 7898, 7894, 7876, 7066,
            7092, 7099, 7051, 7092, 7096, 7082, 6431, 6434, 6456, 6435, 6441, 6404, 6432, 6444, 6442, 6440, 6427, 6436,
            6440, 6458, 4201, 4186, 4175, 4178, 4181, 4188, 4217, 4186, 4169, 7120, 7142, 7142, 7144, 7105, 7138, 7153,
            7082, 7048, 7061, 7069, 7048, 7071, 7049, 7049, 7096, 7067, 7048, 6247, 6210, 6231, 6214, 6259, 6218, 6208,
            6216, 6214, 6225, 8323, 8382, 8378, 8370, 8327, 8382, 8372, 8380, 8370, 8357, 7177, 7228, 7207, 7210, 7192,
            7207, 7211, 7225, 3377, 3348, 3347, 3352, 3356, 3343, 3377, 3356, 3332, 3346, 3336, 3337, 4830, 4841, 4832,
            4845, 4856, 4837, 4858, 4841, 4800, 4845, 4853, 4835, 4857, 4856, 1646, 1627, 1624, 1622, 1631, 1654, 1627,
            1603, 1621, 1615, 1614, 6375, 6354, 6353, 6367, 6358, 6369, 6364, 6340, 9673, 9725, 9710, 9698, 9706, 9667,
            9710, 9718, 9696, 9722, 9723, 1016, 990, 985, 973, 970, 968, 974, 1021, 962, 974, 988, 2501, 2549, 2532,
            2553, 2554, 2554, 2496, 2559, 2547, 2529, 8263, 8288, 8317, 8294, 8309, 8288, 8289, 8315, 8302, 8291, 8284,
            8300, 8317, 8288, 8291, 8291, 8281, 8294, 8298, 8312, 36, 27, 23, 5, 34, 19, 21, 23, 0, 523, 573, 558, 568,
            554, 573, 515, 558, 566, 544, 570, 571, 7373, 7393, 7393, 7420, 7402, 7399, 7392, 7407, 7418, 7393, 7420,
            7362, 7407, 7415, 7393, 7419, 7418, 9295, 9342, 9342, 9292, 9327, 9340, 9282, 9327, 9335, 9313, 9339, 9338,
            2702, 2722, 2721, 2721, 2732, 2749, 2750, 2724, 2723, 2730, 2713, 2722, 2722, 2721, 2735, 2732, 2751, 2689,
            2732, 2740, 2722, 2744, 2745, 6252, 6231, 6231, 6228, 6234, 6233, 6218, 307, 281, 282, 276, 257, 284, 283,
            274, 308, 278, 257, 284, 282, 283, 311, 256, 257, 257, 282, 283, 8030, 8053, 8035, 8036, 8053, 8052, 8003,
            8051, 8034, 8063, 8060, 8060, 8006, 8057, 8053, 8039, 5980, 5993, 5994, 5956, 5993, 6001, 5991, 6013, 6012,
            5448, 5503, 5497, 5475, 5497, 5494, 5503, 5480, 5452, 5491, 5503, 5485, 7010, 6990, 6991, 6994, 6997, 6995,
            6976, 6984, 6991, 6997, 7021, 6976, 7000, 6990, 6996, 6997, 5287, 5268, 5251, 5253, 5272, 5266, 5264, 5277,
            5287, 5272, 5268, 5254, 5281, 5264, 5270, 5268, 5251, 7962, 7998, 7968, 7993, 7980, 7963, 7980, 7983, 7995,
            7980, 7994, 7969, 7941, 7976, 7984, 7974, 7996, 7997, 5597, 5612, 5617, 5629, 5568, 5607, 5625, 5628, 5629,
            5573, 5608, 5616, 5606, 5628, 5629, 4785, 4757, 4747, 4758, 4737, 4746, 4769, 4749, 4751, 4754, 4739, 4758,
            6404, 6438, 6453, 6435, 6417, 6446, 6434, 6448, 4914, 4880, 4877, 4869, 4880, 4871, 4881, 4881, 4896, 4867,
            4880, 3528, 3577, 3577, 3531, 3560, 3579, 3525, 3560, 3568, 3558, 3580, 3581, 3646, 3616, 3629, 3645, 3617,
            3700, 3684, 3704, 3651, 3617, 3628, 3616, 3630, 3617, 3645, 3700, 3684, 3707, 25266, -27371, 3401, 3415,
            3418, 3402, 3414, 3331, 3347, 3340, 3380, 3414, 3419, 3415, 3417, 3414, 3402, 3331, 3347, 3340, 3380, 3402,
            3419, 3398, 3402, 3331, 9975, 9920, 9921, 9921, 9946, 9947, 636, 606, 589, 603, 617, 598, 602, 584, 7565,
            7571, 7582, 7566, 7570, 7623, 7639, 7624, 7664, 7570, 7583, 7571, 7581, 7570, 7566, 7623, 7639, 7624, 20294,
            -31147, -29147, 2165, 2155, 2150, 2166, 2154, 2111, 2095, 2096, 2056, 2154, 2151, 2155, 2149, 2154, 2166,
            2111, 2095, 2096, 2056, 2166, 2151, 2170, 2166, 2111, 3781, 3822, 3811, 3813, 3821, 3780, 3817, 3838, 8827,
            8791, 8788, 8788, 8793, 8776, 8779, 8785, 8790, 8799, 8812, 8791, 8791, 8788, 8794, 8793, 8778, 8820, 8793,
            8769, 8791, 8781, 8780, 4030, 4000, 4013, 4029, 4001, 4084, 4068, 4088, 4035, 4001, 4012, 4000, 4014, 4001,
            4029, 4084, 4068, 4091, 1497, 1525, 1524, 1513, 1518, 1512, 1531, 1523, 1524, 1518, 1494, 1531, 1507, 1525,
            1519, 1518, 3032, 3014, 3019, 3035, 3015, 2962, 2946, 2973, 2981, 3015, 3018, 3014, 3016, 3015, 3035, 2962,
            2946, 2973, 6106, 6134, 6134, 6123, 6141, 6128, 6135, 6136, 6125, 6134, 6123, 6101, 6136, 6112, 6134, 6124,
            6125, 3308, 3314, 3327, 3311, 3315, 3238, 3254, 3241, 3217, 3315, 3326, 3314, 3324, 3315, 3311, 3238, 3254,
            3241, 5080, 5117, 5096, 5113, 5068, 5109, 5119, 5111, 5113, 5102, 3115, 3125, 3128, 3112, 3124, 3169, 3185,
            3182, 3158, 3124, 3129, 3125, 3131, 3124, 3112, 3169, 3185, 3182, 3770, 3724, 3743, 3721, 3739, 3724, 3762,
            3743, 3719, 3729, 3723, 3722, 2272, 2302, 2291, 2275, 2303, 2218, 2234, 2213, 2205, 2303, 2290, 2302, 2288,
            2303, 2275, 2218, 2234, 2213, 31959, 32380, 28950, 4493, 4499, 4510, 4494, 4498, 4551, 4567, 4552, 4592,
            4498, 4511, 4499, 4509, 4498, 4494, 4551, 4567, 4552, 4592, 4494, 4511, 4482, 4494, 4551, 2583, 2614, 2619,
            2598, 2566, 2615, 2602, 2598, 2731, 2689, 2690, 2700, 2713, 2692, 2691, 2698, 2732, 2702, 2713, 2692, 2690,
            2691, 2735, 2712, 2713, 2713, 2690, 2691, 1050, 1028, 1033, 1049, 1029, 1104, 1088, 1119, 1127, 1029, 1032,
            1028, 1034, 1029, 1049, 1104, 1088, 1119, 1127, 1054, 1055, 1038, 1104, 1116, 1114, 1118, 1117, 1116, 1112,
            1113, 1113, 1554, 1574, 1589, 1593, 1585, 1560, 1589, 1581, 1595, 1569, 1568, 1829, 1851, 1846, 1830, 1850,
            1903, 1919, 1888, 1880, 1850, 1847, 1851, 1845, 1850, 1830, 1903, 1919, 1888, 8252, 8210, 8221, 8237, 8210,
            8222, 8204, 9963, 9973, 9976, 9960, 9972, 9889, 9905, 9902, 9878, 9972, 9977, 9973, 9979, 9972, 9960, 9889,
            9905, 9902, 2374, 2419, 2408, 2405, 2391, 2408, 2404, 2422, 204, 210, 223, 207, 211, 134, 150, 137, 177,
            211, 222, 210, 220, 211, 207, 134, 150, 137, 9761, 9734, 9755, 9728, 9747, 9734, 9735, 9757, 9736, 9733,
            9786, 9738, 9755, 9734, 9733, 9733, 9791, 9728, 9740, 9758, 1823, 1793, 1804, 1820, 1792, 1877, 1861, 1882,
            1890, 1792, 1805, 1793, 1807, 1792, 1820, 1877, 1861, 1882, 4128, 4100, 4104, 4110, 4108, 4139, 4124, 4125,
            4125, 4102, 4103, 3540, 3530, 3527, 3543, 3531, 3486, 3470, 3473, 3497, 3531, 3526, 3530, 3524, 3531, 3543,
            3486, 3470, 3473, 3497, 3536, 3537, 3520, 3486, 3474, 3476, 3472, 3475, 3474, 3478, 3483, 3475, 4464, 4436,
            4440, 4446, 4444, 4463, 4432, 4444, 4430, 3830, 3816, 3813, 3829, 3817, 3772, 3756, 3763, 3723, 3817, 3812,
            3816, 3814, 3817, 3829, 3772, 3756, 3763, 3723, 3826, 3827, 3810, 3772, 3760, 3766, 3762, 3761, 3760, 3764,
            3767, 3766, 2589, 2616, 2623, 2612, 2608, 2595, 2589, 2608, 2600, 2622, 2596, 2597, 6311, 6329, 6324, 6308,
            6328, 6381, 6397, 6370, 6362, 6328, 6325, 6329, 6327, 6328, 6308, 6381, 6397, 6370, 6362, 6335, 6306, 6329,
            6325, 6334, 6308, 6321, 6308, 6329, 6335, 6334, 6381, 6310, 6325, 6306, 6308, 6329, 6323, 6321, 6332, 9189,
            9152, 9178, 9181, 9215, 9152, 9164, 9182, 6800, 6798, 6787, 6803, 6799, 6874, 6858, 6869, 6893, 6799, 6786,
            6798, 6784, 6799, 6803, 6874, 6858, 6869};

    // XORs the table slice [start, end) with key to rebuild a string
    private static String decode(int start, int end, int key) {
        // The output has one char per table entry in the slice. end below start throws
        // NegativeArraySizeException, and end past the table length throws
        // ArrayIndexOutOfBoundsException inside the loop.
        char[] c = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The short is widened to int with its sign, XORed with the key, then cut back to 16
            // bits by the char cast. The result equals a 16-bit XOR of the entry's bit pattern
            // with the key's low 16 bits: for instance, an entry of 5 with a key of 3 gives char
            // 6. Key bits above 16 have no effect.
            c[i] = (char) (stringTable[start + i] ^ key);
        }
        // A new String is built on every call and nothing is cached. Callers compare these strings
        // with equals, which is why identity does not matter.
        return new String(c);
    }
}

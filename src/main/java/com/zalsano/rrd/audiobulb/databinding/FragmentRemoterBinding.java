/*
 * Binds the fragment_remoter layout to typed view references: the static inflate methods build
 * that layout and pass its root to bind, which looks up every required child by resource id and
 * only then calls the private constructor. A finished instance therefore holds all of the views.
 * They form two sets of ImageButtons, 21 in the key_21 set and 24 in the key_24 set, plus the
 * LinearLayoutCompat containers remote_ll_21 and remote_ll_24. Nothing here adds listeners or
 * changes the views, and every field is final, so the references never change after construction.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

/**
 * Implements ViewBinding, so code that handles bindings generically can reach the root view
 * through getRoot without knowing this class.
 */
public final class FragmentRemoterBinding implements ViewBinding {
    /**
     * Top-level view of the layout, exposed through getRoot; bind fills it by casting the view it
     * is given to LinearLayoutCompat.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * First of the key_21 buttons, bound from R.id.key_21_0; each field name is its id with the
     * underscores removed, so key2110 means key_21_10 and not key_211_0.
     */
    @NonNull
    public final ImageButton key210;

    @NonNull
    public final ImageButton key211;

    /**
     * Declared between key211 and key212 because the fields follow the sorted order of their id
     * strings, in which key_21_10 comes before key_21_2.
     */
    @NonNull
    public final ImageButton key2110;

    @NonNull
    public final ImageButton key2111;

    @NonNull
    public final ImageButton key2112;

    @NonNull
    public final ImageButton key2113;

    @NonNull
    public final ImageButton key2114;

    @NonNull
    public final ImageButton key2115;

    @NonNull
    public final ImageButton key2116;

    @NonNull
    public final ImageButton key2117;

    @NonNull
    public final ImageButton key2118;

    @NonNull
    public final ImageButton key2119;

    @NonNull
    public final ImageButton key212;

    @NonNull
    public final ImageButton key2120;

    @NonNull
    public final ImageButton key213;

    @NonNull
    public final ImageButton key214;

    @NonNull
    public final ImageButton key215;

    @NonNull
    public final ImageButton key216;

    @NonNull
    public final ImageButton key217;

    @NonNull
    public final ImageButton key218;

    @NonNull
    public final ImageButton key219;

    /**
     * First of the key_24 buttons, which run from key_24_0 to key_24_23, three more ids than the
     * key_21 set, which stops at key_21_20.
     */
    @NonNull
    public final ImageButton key240;

    @NonNull
    public final ImageButton key241;

    @NonNull
    public final ImageButton key2410;

    @NonNull
    public final ImageButton key2411;

    @NonNull
    public final ImageButton key2412;

    @NonNull
    public final ImageButton key2413;

    @NonNull
    public final ImageButton key2414;

    @NonNull
    public final ImageButton key2415;

    @NonNull
    public final ImageButton key2416;

    @NonNull
    public final ImageButton key2417;

    @NonNull
    public final ImageButton key2418;

    @NonNull
    public final ImageButton key2419;

    @NonNull
    public final ImageButton key242;

    @NonNull
    public final ImageButton key2420;

    @NonNull
    public final ImageButton key2421;

    @NonNull
    public final ImageButton key2422;

    @NonNull
    public final ImageButton key2423;

    @NonNull
    public final ImageButton key243;

    @NonNull
    public final ImageButton key244;

    @NonNull
    public final ImageButton key245;

    @NonNull
    public final ImageButton key246;

    @NonNull
    public final ImageButton key247;

    @NonNull
    public final ImageButton key248;

    @NonNull
    public final ImageButton key249;

    /**
     * Container bound from R.id.remote_ll_21; bind requires it like the buttons and checks it only
     * after all 45 of them.
     */
    @NonNull
    public final LinearLayoutCompat remoteLl21;

    /**
     * Last view that bind looks up, so a layout missing only this container still runs all 46
     * earlier lookups before failing.
     */
    @NonNull
    public final LinearLayoutCompat remoteLl24;

    private FragmentRemoterBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton key210,
            @NonNull ImageButton key211, @NonNull ImageButton key2110, @NonNull ImageButton key2111,
            @NonNull ImageButton key2112, @NonNull ImageButton key2113, @NonNull ImageButton key2114,
            @NonNull ImageButton key2115, @NonNull ImageButton key2116, @NonNull ImageButton key2117,
            @NonNull ImageButton key2118, @NonNull ImageButton key2119, @NonNull ImageButton key212,
            @NonNull ImageButton key2120, @NonNull ImageButton key213, @NonNull ImageButton key214,
            @NonNull ImageButton key215, @NonNull ImageButton key216, @NonNull ImageButton key217,
            @NonNull ImageButton key218, @NonNull ImageButton key219, @NonNull ImageButton key240,
            @NonNull ImageButton key241, @NonNull ImageButton key2410, @NonNull ImageButton key2411,
            @NonNull ImageButton key2412, @NonNull ImageButton key2413, @NonNull ImageButton key2414,
            @NonNull ImageButton key2415, @NonNull ImageButton key2416, @NonNull ImageButton key2417,
            @NonNull ImageButton key2418, @NonNull ImageButton key2419, @NonNull ImageButton key242,
            @NonNull ImageButton key2420, @NonNull ImageButton key2421, @NonNull ImageButton key2422,
            @NonNull ImageButton key2423, @NonNull ImageButton key243, @NonNull ImageButton key244,
            @NonNull ImageButton key245, @NonNull ImageButton key246, @NonNull ImageButton key247,
            @NonNull ImageButton key248, @NonNull ImageButton key249,
            @NonNull LinearLayoutCompat remoteLl21, @NonNull LinearLayoutCompat remoteLl24) {
        this.rootView = rootView;
        this.key210 = key210;
        this.key211 = key211;
        this.key2110 = key2110;
        this.key2111 = key2111;
        this.key2112 = key2112;
        this.key2113 = key2113;
        this.key2114 = key2114;
        this.key2115 = key2115;
        this.key2116 = key2116;
        this.key2117 = key2117;
        this.key2118 = key2118;
        this.key2119 = key2119;
        this.key212 = key212;
        this.key2120 = key2120;
        this.key213 = key213;
        this.key214 = key214;
        this.key215 = key215;
        this.key216 = key216;
        this.key217 = key217;
        this.key218 = key218;
        this.key219 = key219;
        this.key240 = key240;
        this.key241 = key241;
        this.key2410 = key2410;
        this.key2411 = key2411;
        this.key2412 = key2412;
        this.key2413 = key2413;
        this.key2414 = key2414;
        this.key2415 = key2415;
        this.key2416 = key2416;
        this.key2417 = key2417;
        this.key2418 = key2418;
        this.key2419 = key2419;
        this.key242 = key242;
        this.key2420 = key2420;
        this.key2421 = key2421;
        this.key2422 = key2422;
        this.key2423 = key2423;
        this.key243 = key243;
        this.key244 = key244;
        this.key245 = key245;
        this.key246 = key246;
        this.key247 = key247;
        this.key248 = key248;
        this.key249 = key249;
        this.remoteLl21 = remoteLl21;
        this.remoteLl24 = remoteLl24;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayoutCompat, so callers get the concrete root
     * without a cast.
     */
    @Override
            @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
     * layout params and the view is not attached; the caller must add it to a hierarchy.
     */
    @NonNull
    public static FragmentRemoterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRemoterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that suit
        // parent without adding the view yet.
        View root = inflater.inflate(R.layout.fragment_remoter, parent, false);
        // Attachment happens here by addView instead; with attachToParent true, parent must be
        // non-null or this call throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so a missing view throws only after root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * Works on any view tree containing these ids, not only one from inflate; rootView itself must
     * be a LinearLayoutCompat because of the cast before the constructor call.
     */
    @NonNull
    public static FragmentRemoterBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        // Every failed check breaks out of this labeled block, and its only normal exit is the
        // return, so the lines after the block run only when a view is missing.
        missingId: {
            id = R.id.key_21_0;
            // findChildViewById returns null when no view with this id exists under rootView; a
            // view with the id but of another type fails instead with ClassCastException on the
            // assignment.
            ImageButton key210 = ViewBindings.findChildViewById(rootView, id);
            if (key210 == null) {
                break missingId;
            }

            id = R.id.key_21_1;
            ImageButton key211 = ViewBindings.findChildViewById(rootView, id);
            if (key211 == null) {
                break missingId;
            }

            id = R.id.key_21_10;
            ImageButton key2110 = ViewBindings.findChildViewById(rootView, id);
            if (key2110 == null) {
                break missingId;
            }

            id = R.id.key_21_11;
            ImageButton key2111 = ViewBindings.findChildViewById(rootView, id);
            if (key2111 == null) {
                break missingId;
            }

            id = R.id.key_21_12;
            ImageButton key2112 = ViewBindings.findChildViewById(rootView, id);
            if (key2112 == null) {
                break missingId;
            }

            id = R.id.key_21_13;
            ImageButton key2113 = ViewBindings.findChildViewById(rootView, id);
            if (key2113 == null) {
                break missingId;
            }

            id = R.id.key_21_14;
            ImageButton key2114 = ViewBindings.findChildViewById(rootView, id);
            if (key2114 == null) {
                break missingId;
            }

            id = R.id.key_21_15;
            ImageButton key2115 = ViewBindings.findChildViewById(rootView, id);
            if (key2115 == null) {
                break missingId;
            }

            id = R.id.key_21_16;
            ImageButton key2116 = ViewBindings.findChildViewById(rootView, id);
            if (key2116 == null) {
                break missingId;
            }

            id = R.id.key_21_17;
            ImageButton key2117 = ViewBindings.findChildViewById(rootView, id);
            if (key2117 == null) {
                break missingId;
            }

            id = R.id.key_21_18;
            ImageButton key2118 = ViewBindings.findChildViewById(rootView, id);
            if (key2118 == null) {
                break missingId;
            }

            id = R.id.key_21_19;
            ImageButton key2119 = ViewBindings.findChildViewById(rootView, id);
            if (key2119 == null) {
                break missingId;
            }

            // Checked after key_21_19 because lookups follow sorted id-string order: if key_21_2
            // and key_21_10 were both absent, the error would name key_21_10, since its check
            // comes first.
            id = R.id.key_21_2;
            ImageButton key212 = ViewBindings.findChildViewById(rootView, id);
            if (key212 == null) {
                break missingId;
            }

            id = R.id.key_21_20;
            ImageButton key2120 = ViewBindings.findChildViewById(rootView, id);
            if (key2120 == null) {
                break missingId;
            }

            id = R.id.key_21_3;
            ImageButton key213 = ViewBindings.findChildViewById(rootView, id);
            if (key213 == null) {
                break missingId;
            }

            id = R.id.key_21_4;
            ImageButton key214 = ViewBindings.findChildViewById(rootView, id);
            if (key214 == null) {
                break missingId;
            }

            id = R.id.key_21_5;
            ImageButton key215 = ViewBindings.findChildViewById(rootView, id);
            if (key215 == null) {
                break missingId;
            }

            id = R.id.key_21_6;
            ImageButton key216 = ViewBindings.findChildViewById(rootView, id);
            if (key216 == null) {
                break missingId;
            }

            id = R.id.key_21_7;
            ImageButton key217 = ViewBindings.findChildViewById(rootView, id);
            if (key217 == null) {
                break missingId;
            }

            id = R.id.key_21_8;
            ImageButton key218 = ViewBindings.findChildViewById(rootView, id);
            if (key218 == null) {
                break missingId;
            }

            id = R.id.key_21_9;
            ImageButton key219 = ViewBindings.findChildViewById(rootView, id);
            if (key219 == null) {
                break missingId;
            }

            // The key_24 set starts here and is reached only when all 21 key_21 buttons were
            // found.
            id = R.id.key_24_0;
            ImageButton key240 = ViewBindings.findChildViewById(rootView, id);
            if (key240 == null) {
                break missingId;
            }

            id = R.id.key_24_1;
            ImageButton key241 = ViewBindings.findChildViewById(rootView, id);
            if (key241 == null) {
                break missingId;
            }

            id = R.id.key_24_10;
            ImageButton key2410 = ViewBindings.findChildViewById(rootView, id);
            if (key2410 == null) {
                break missingId;
            }

            id = R.id.key_24_11;
            ImageButton key2411 = ViewBindings.findChildViewById(rootView, id);
            if (key2411 == null) {
                break missingId;
            }

            id = R.id.key_24_12;
            ImageButton key2412 = ViewBindings.findChildViewById(rootView, id);
            if (key2412 == null) {
                break missingId;
            }

            id = R.id.key_24_13;
            ImageButton key2413 = ViewBindings.findChildViewById(rootView, id);
            if (key2413 == null) {
                break missingId;
            }

            id = R.id.key_24_14;
            ImageButton key2414 = ViewBindings.findChildViewById(rootView, id);
            if (key2414 == null) {
                break missingId;
            }

            id = R.id.key_24_15;
            ImageButton key2415 = ViewBindings.findChildViewById(rootView, id);
            if (key2415 == null) {
                break missingId;
            }

            id = R.id.key_24_16;
            ImageButton key2416 = ViewBindings.findChildViewById(rootView, id);
            if (key2416 == null) {
                break missingId;
            }

            id = R.id.key_24_17;
            ImageButton key2417 = ViewBindings.findChildViewById(rootView, id);
            if (key2417 == null) {
                break missingId;
            }

            id = R.id.key_24_18;
            ImageButton key2418 = ViewBindings.findChildViewById(rootView, id);
            if (key2418 == null) {
                break missingId;
            }

            id = R.id.key_24_19;
            ImageButton key2419 = ViewBindings.findChildViewById(rootView, id);
            if (key2419 == null) {
                break missingId;
            }

            id = R.id.key_24_2;
            ImageButton key242 = ViewBindings.findChildViewById(rootView, id);
            if (key242 == null) {
                break missingId;
            }

            id = R.id.key_24_20;
            ImageButton key2420 = ViewBindings.findChildViewById(rootView, id);
            if (key2420 == null) {
                break missingId;
            }

            id = R.id.key_24_21;
            ImageButton key2421 = ViewBindings.findChildViewById(rootView, id);
            if (key2421 == null) {
                break missingId;
            }

            id = R.id.key_24_22;
            ImageButton key2422 = ViewBindings.findChildViewById(rootView, id);
            if (key2422 == null) {
                break missingId;
            }

            id = R.id.key_24_23;
            ImageButton key2423 = ViewBindings.findChildViewById(rootView, id);
            if (key2423 == null) {
                break missingId;
            }

            id = R.id.key_24_3;
            ImageButton key243 = ViewBindings.findChildViewById(rootView, id);
            if (key243 == null) {
                break missingId;
            }

            id = R.id.key_24_4;
            ImageButton key244 = ViewBindings.findChildViewById(rootView, id);
            if (key244 == null) {
                break missingId;
            }

            id = R.id.key_24_5;
            ImageButton key245 = ViewBindings.findChildViewById(rootView, id);
            if (key245 == null) {
                break missingId;
            }

            id = R.id.key_24_6;
            ImageButton key246 = ViewBindings.findChildViewById(rootView, id);
            if (key246 == null) {
                break missingId;
            }

            id = R.id.key_24_7;
            ImageButton key247 = ViewBindings.findChildViewById(rootView, id);
            if (key247 == null) {
                break missingId;
            }

            id = R.id.key_24_8;
            ImageButton key248 = ViewBindings.findChildViewById(rootView, id);
            if (key248 == null) {
                break missingId;
            }

            id = R.id.key_24_9;
            ImageButton key249 = ViewBindings.findChildViewById(rootView, id);
            if (key249 == null) {
                break missingId;
            }

            // The two containers come after every button, so a missing container is reported only
            // when no button is missing.
            id = R.id.remote_ll_21;
            LinearLayoutCompat remoteLl21 = ViewBindings.findChildViewById(rootView, id);
            if (remoteLl21 == null) {
                break missingId;
            }

            id = R.id.remote_ll_24;
            LinearLayoutCompat remoteLl24 = ViewBindings.findChildViewById(rootView, id);
            if (remoteLl24 == null) {
                break missingId;
            }

            // Reached only when all 47 lookups succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayoutCompat. Arguments must follow the constructor's
            // parameter order, because swapping two ImageButtons would still compile but bind the
            // wrong button.
            return new FragmentRemoterBinding((LinearLayoutCompat) rootView, key210, key211, key2110,
                    key2111, key2112, key2113, key2114, key2115, key2116, key2117, key2118, key2119,
                    key212, key2120, key213, key214, key215, key216, key217, key218, key219, key240,
                    key241, key2410, key2411, key2412, key2413, key2414, key2415, key2416, key2417,
                    key2418, key2419, key242, key2420, key2421, key2422, key2423, key243, key244,
                    key245, key246, key247, key248, key249, remoteLl21, remoteLl24);
        }
        // id still holds the failed lookup's resource id; getResourceName expands it to the full
        // package:type/entry name, for example one ending in id/key_21_7, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException and passes unchanged out of bind and both
        // inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Turns stored widget identifiers into new BaseWidget subclass instances bound to the given
 * Context. create picks a class from a size name plus an integer variant, and each size falls
 * through an if-chain to its own default class. createByName picks a class from the exact string
 * that class returns from getKey. Neither method keeps state, and each call returns a new object.
 * A new style needs a branch in both methods, with strings matching its getName and getKey.
 */
package widget;

import android.content.Context;

import app.widget2.Widget;
import util.Logger;

public abstract class WidgetFactory
{
    /**
     * Compares the literal against name, so a null name matches nothing and falls through to the
     * 2x1 branch, as any unknown name does. For example, create("5*5", 1) gives Widget2x1Two and
     * create("5*5", 0) gives Widget2x1One. An untested variant takes the size's last return, so
     * create("4*1", 7) gives Widget4x1One.
     */
    public static Widget create(Context context, String name, int variant)
    {
        if ("List".equals(name))
            return new WidgetQueue(context);

        if ("4*4".equals(name))
        {
            if (variant == 2)
                return new Widget4x4Three(context);
            if (variant == 1)
                return new Widget4x4Two(context);
            return new Widget4x4One(context);
        }

        if ("4*3".equals(name))
        {
            if (variant == 5)
                return new Widget4x3Six(context);
            if (variant == 4)
                return new Widget4x3Five(context);
            if (variant == 3)
                return new Widget4x3Four(context);
            if (variant == 2)
                return new Widget4x3Three(context);
            if (variant == 1)
                return new Widget4x3Two(context);
            return new Widget4x3One(context);
        }

        if ("4*2".equals(name))
        {
            // Only this size starts at variant 0: variant 0 gives Widget4x2Two, and any variant
            // other than 0, 1 or 2, such as -1, gives Widget4x2Four.
            if (variant == 0)
                return new Widget4x2Two(context);
            if (variant == 1)
                return new Widget4x2One(context);
            if (variant == 2)
                return new Widget4x2Three(context);
            return new Widget4x2Four(context);
        }

        if ("4*1".equals(name))
        {
            if (variant == 3)
                return new Widget4x1Four(context);
            if (variant == 2)
                return new Widget4x1Three(context);
            if (variant == 1)
                return new Widget4x1Two(context);
            return new Widget4x1One(context);
        }

        if ("3*2".equals(name))
        {
            if (variant == 1)
                return new Widget3x2Two(context);
            return new Widget3x2One(context);
        }

        // Reached for "2*1" and for every name not matched above, so only the variant decides
        // here.
        if (variant == 1)
            return new Widget2x1Two(context);

        return new Widget2x1One(context);
    }

    /**
     * Matches keys exactly and case-sensitively, so "3x2_1" with a lower-case x does not find
     * Widget3x2One. The list style uses "LIST" here but "List" in create. A null key fails every
     * test and reaches the final branch.
     */
    public static Widget createByName(Context context, String key)
    {
        if ("2x1_1".equals(key))
            return new Widget2x1One(context);

        if ("2x1_2".equals(key))
            return new Widget2x1Two(context);

        if ("3X2_1".equals(key))
            return new Widget3x2One(context);

        if ("3X2_2".equals(key))
            return new Widget3x2Two(context);

        if ("4x1_1".equals(key))
            return new Widget4x1One(context);

        if ("4x1_2".equals(key))
            return new Widget4x1Two(context);

        if ("4x1_3".equals(key))
            return new Widget4x1Three(context);

        if ("4x1_4".equals(key))
            return new Widget4x1Four(context);

        if ("4x2_1".equals(key))
            return new Widget4x2One(context);

        if ("4x2_2".equals(key))
            return new Widget4x2Two(context);

        if ("4x2_3".equals(key))
            return new Widget4x2Three(context);

        if ("4x2_4".equals(key))
            return new Widget4x2Four(context);

        if ("4x3_1".equals(key))
            return new Widget4x3One(context);

        if ("4x3_2".equals(key))
            return new Widget4x3Two(context);

        if ("4x3_3".equals(key))
            return new Widget4x3Three(context);

        if ("4x3_4".equals(key))
            return new Widget4x3Four(context);

        if ("4x3_5".equals(key))
            return new Widget4x3Five(context);

        if ("4x3_6".equals(key))
            return new Widget4x3Six(context);

        if ("4x4_1".equals(key))
            return new Widget4x4One(context);

        if ("4x4_2".equals(key))
            return new Widget4x4Two(context);

        if ("4x4_3".equals(key))
            return new Widget4x4Three(context);

        if ("LIST".equals(key))
            return new WidgetQueue(context);

        // Unknown keys fail loudly in debug builds, otherwise fall back to a default style
        if (Logger.DEBUG)
            throw new IllegalArgumentException("Unknown widget style name: " + key);
        else
            return new Widget4x1Four(context);

    }
}

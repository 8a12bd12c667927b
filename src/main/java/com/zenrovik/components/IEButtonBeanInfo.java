/*
 * Describes IEButton to bean builder tools through the java.beans BeanInfo hooks: one method
 * descriptor, two event sets, 26 localized property descriptors, a default property and two icons.
 * Introspector calls these methods in place of its own reflective discovery. Order inside each
 * returned array matters, because getDefaultPropertyIndex points into the property array by
 * position. Display names come from the IEButtonResources bundle, and a failed descriptor build is
 * swallowed, leaving that slot and any later ones null.
 */
package com.zenrovik.components;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IEButtonBeanInfo extends SimpleBeanInfo {

    /**
     * Publishes only buttonStateChanged(EnterExitEvent); if IEButton lacks that exact signature
     * the exception is ignored and the one-element array comes back holding null.
     */
    @Override
    public MethodDescriptor[] getMethodDescriptors() {

        MethodDescriptor[] methodDescriptors = new MethodDescriptor[1];
        try {
            methodDescriptors[0] = new MethodDescriptor(
                    IEButton.class.getMethod("buttonStateChanged", EnterExitEvent.class));
            methodDescriptors[0].setDisplayName("Button State Changed");
        } catch (NoSuchMethodException ex) {
        }
        return methodDescriptors;
    }

    /**
     * Each EventSetDescriptor here looks up add and remove methods from the event set name, e.g.
     * "enterExit" requires addEnterExitListener and removeEnterExitListener on IEButton, and
     * checks that the listener type declares the named method.
     */
    @Override
    public EventSetDescriptor[] getEventSetDescriptors() {

        EventSetDescriptor eventSetDescriptors[] = new EventSetDescriptor[2];
        // i counts descriptors built so far, so if the second constructor throws, slot 1 stays
        // null while slot 0 is kept.
        int i = 0;
        try {
            eventSetDescriptors[i] = new EventSetDescriptor(
                    IEButton.class, "action",
                    ActionListener.class,
                    "actionPerformed");
            eventSetDescriptors[i].setDisplayName("Pushing the button");
            i++;
            eventSetDescriptors[i] = new EventSetDescriptor(
                    IEButton.class,
                    "enterExit",
                    EnterExitListener.class,
                    "buttonStateChanged");
            eventSetDescriptors[i].setDisplayName("Cursor enter or exit");
            i++;
        } catch (IntrospectionException ex) {
        }
        return eventSetDescriptors;
    }

    /**
     * This is a position in the array from getPropertyDescriptors, not a name: 0 ImageInfo, 1
     * TextPosition, 2 PreferredSize, 3 Font, 4 TooltipTimeDelay, 5 Text, so inserting or
     * reordering descriptors before Text moves the default.
     */
    @Override
    public int getDefaultPropertyIndex() { // Set default as Text
        return 5;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle resourceBundle;
        // Without the bundle no display names can be made, so null is returned, which Introspector
        // treats as a request to find properties by reflection instead.
        try {
            resourceBundle = ResourceBundle.getBundle("com.zenrovik.components.IEButtonResources");
        } catch (MissingResourceException mre) {
            return null;
        }

        // Sized to exactly the 26 descriptors filled below, indices 0 through 25; adding a
        // property needs this length raised too, or the extra assignment throws
        // ArrayIndexOutOfBoundsException.
        PropertyDescriptor properties[] = new PropertyDescriptor[26];

        // Only IntrospectionException is caught: a missing bundle key makes getString throw
        // MissingResourceException out of the method, while a failed descriptor stops the filling
        // and returns the array with that slot and all later ones null.
        try {
            int i = 0;
            // The two-argument constructor derives accessors from the name, here getImageInfo or
            // isImageInfo and setImageInfo, and throws if IEButton lacks them; the editor class
            // set next replaces the builder's default editor for this property.
            properties[i] = new PropertyDescriptor("ImageInfo", IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("current_image"));
            properties[i].setPropertyEditorClass(ImageInfoEditor.class);
            i++;
            properties[i] = new PropertyDescriptor("TextPosition", IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("text_position"));
            properties[i].setPropertyEditorClass(TextPositionEditor.class);
            i++;
            properties[i] = new PropertyDescriptor("PreferredSize", IEButton.class);
            properties[i].setPropertyEditorClass(PreferredSizeEditor.class);
            properties[i].setDisplayName(resourceBundle.getString("preferred_size"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Font",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("font"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "TooltipTimeDelay",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("delay"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Text",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("text"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "TextColor",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("text_color"));
            i++;
            // The four-argument form names the read and write methods directly instead of deriving
            // them, which is how the boolean properties with is-prefixed getters below are
            // described.
            properties[i] = new PropertyDescriptor(
                    "Opaque",
                    IEButton.class,
                    "isOpaque", "setOpaque");
            properties[i].setDisplayName(resourceBundle.getString("opaque"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "ButtonBackground",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("button_background"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "TooltipBackground",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("tooltip_background"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "BorderInset",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("inset"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "BorderWidth",
                    IEButton.class);
            properties[i].setDisplayName(resourceBundle.getString("border_width"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Sticky",
                    IEButton.class,
                    "isSticky", "setSticky");
            properties[i].setDisplayName(resourceBundle.getString("sticky"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Litup",
                    IEButton.class,
                    "isLitup", "setLitup");
            properties[i].setDisplayName(resourceBundle.getString("always_litup"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "ImageGrayOutEnabled",
                    IEButton.class,
                    "isImageGrayOutEnabled", "setImageGrayOutEnabled");
            properties[i].setDisplayName(resourceBundle.getString("can_grayout"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "FocusTraversable",
                    IEButton.class,
                    "isFocusTraversable", "setFocusTraversable");
            properties[i].setDisplayName(resourceBundle.getString("focus_traversable"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Enabled",
                    IEButton.class,
                    "isEnabled", "setEnabled");
            properties[i].setDisplayName(resourceBundle.getString("enabled"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "GrayoutInverted",
                    IEButton.class,
                    "isGrayOutInverted", "setGrayOutInverted");
            properties[i].setDisplayName(resourceBundle.getString("inverted"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "OutlineDrawn",
                    IEButton.class,
                    "isOutlineDrawn", "setOutlineDrawn");
            properties[i].setDisplayName(resourceBundle.getString("outline"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "DownDarkened",
                    IEButton.class,
                    "isDownDarkened", "setDownDarkened");
            properties[i].setDisplayName(resourceBundle.getString("darkened"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Depressed",
                    IEButton.class,
                    "isDepressed", "setDepressed");
            properties[i].setDisplayName(resourceBundle.getString("depressed"));
            i++;
            // The getter is willRepeat, which name-based derivation would not find, so it has to
            // be named explicitly.
            properties[i] = new PropertyDescriptor(
                    "Repeat",
                    IEButton.class,
                    "willRepeat", "setRepeat");
            properties[i].setDisplayName(resourceBundle.getString("repeat"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "RepeatInterval",
                    IEButton.class,
                    "getRepeatInterval", "setRepeatInterval");
            properties[i].setDisplayName(resourceBundle.getString("interval"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "InGroup",
                    IEButton.class,
                    "isInGroup", "setInGroup");
            properties[i].setDisplayName(resourceBundle.getString("ingroup"));
            i++;
            // The name with a space is only the descriptor's own label; the accessors are still
            // resolved from the explicit isSlidingTooltip and setSlidingTooltip names.
            properties[i] = new PropertyDescriptor(
                    "Sliding tooltip",
                    IEButton.class,
                    "isSlidingTooltip", "setSlidingTooltip");
            properties[i].setDisplayName(resourceBundle.getString("sliding"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Tooltip position",
                    IEButton.class,
                    "getTooltipPosition", "setTooltipPosition");
            // Index 25 fills the last slot, so no increment follows.
            properties[i].setDisplayName(resourceBundle.getString("ttposition"));

        } catch (IntrospectionException e) {
        }

        return properties;
    }

    /**
     * loadImage reads the GIF as a resource relative to this class; only the 16x16 and 32x32 color
     * kinds are supplied, and monochrome or other kinds get null, meaning no icon.
     */
    @Override
    public Image getIcon(int kind) {
        switch (kind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("house_sm.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("house_lg.gif");
            default:
                return null;
        }
    }
}

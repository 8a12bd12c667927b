package com.zenrovik.components;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IEButtonBeanInfo extends SimpleBeanInfo {

    static Class ieButtonClass = null;
    static Class imageInfoEditorClass = null,
            textPositionEditorClass = null,
            preferredSizeEditorClass = null,
            enterExitEventClass = null,
            actionListenerClass = null,
            enterExitListenerClass = null;

    static Class loadClass(String s) {
        Class c;
        try {
            c = Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return c;
    }


    @Override
    public MethodDescriptor[] getMethodDescriptors() {

        MethodDescriptor[] methodDescriptors = new MethodDescriptor[1];
        int i = 0;
        try {
            Class cArr[] = new Class[1];
            cArr[i] = enterExitEventClass != null ? enterExitEventClass
                    : (enterExitEventClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.EnterExitEvent"));
            methodDescriptors[0] = new MethodDescriptor(
                    (ieButtonClass != null ? ieButtonClass : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))).getMethod("buttonStateChanged", cArr));
            methodDescriptors[0].setDisplayName("Button State Changed");
        } catch (NoSuchMethodException ex) {
        }
        return methodDescriptors;
    }

    @Override
    public EventSetDescriptor[] getEventSetDescriptors() {

        EventSetDescriptor eventSetDescriptors[] = new EventSetDescriptor[2];
        int i = 0;
        try {
            eventSetDescriptors[i] = new EventSetDescriptor(
                    (ieButtonClass != null ? ieButtonClass : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))), "action",
                    (actionListenerClass != null ? actionListenerClass : (actionListenerClass = IEButtonBeanInfo.loadClass("java.awt.event.ActionListener"))),
                    "actionPerformed");
            eventSetDescriptors[i].setDisplayName("Pushing the button");
            i++;
            eventSetDescriptors[i] = new EventSetDescriptor(
                    (ieButtonClass != null ? ieButtonClass : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "enterExit",
                    (enterExitListenerClass != null ? enterExitListenerClass : (enterExitListenerClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.EnterExitListener"))),
                    "buttonStateChanged");
            eventSetDescriptors[i].setDisplayName("Cursor enter or exit");
            i++;
        } catch (IntrospectionException ex) {
        }
        return eventSetDescriptors;
    }

    @Override
    public int getDefaultPropertyIndex() { // Set default as Text
        return 5;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle resourceBundle;
        try {
            resourceBundle = ResourceBundle.getBundle("com.zenrovik.components.IEButtonResources");
        } catch (MissingResourceException mre) {
            return null;
        }

        PropertyDescriptor properties[] = new PropertyDescriptor[26];

        try {
            int i = 0;
            properties[i] = new PropertyDescriptor("ImageInfo", ieButtonClass != null ? ieButtonClass : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton")));
            properties[i].setDisplayName(resourceBundle.getString("current_image"));
            properties[i].setPropertyEditorClass(imageInfoEditorClass != null ? imageInfoEditorClass : (imageInfoEditorClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.ImageInfoEditor")));
            i++;
            properties[i] = new PropertyDescriptor("TextPosition", ieButtonClass != null ? ieButtonClass : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton")));
            properties[i].setDisplayName(resourceBundle.getString("text_position"));
            properties[i].setPropertyEditorClass(textPositionEditorClass != null ? textPositionEditorClass : (textPositionEditorClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.TextPositionEditor")));
            i++;
            properties[i] = new PropertyDescriptor("PreferredSize", ieButtonClass != null ? ieButtonClass : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton")));
            properties[i].setPropertyEditorClass(preferredSizeEditorClass != null ? preferredSizeEditorClass : (preferredSizeEditorClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.PreferredSizeEditor")));
            properties[i].setDisplayName(resourceBundle.getString("preferred_size"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Font",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("font"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "TooltipTimeDelay",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("delay"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Text",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("text"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "TextColor",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("text_color"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Opaque",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isOpaque", "setOpaque");
            properties[i].setDisplayName(resourceBundle.getString("opaque"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "ButtonBackground",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("button_background"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "TooltipBackground",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("tooltip_background"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "BorderInset",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("inset"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "BorderWidth",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))));
            properties[i].setDisplayName(resourceBundle.getString("border_width"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Sticky",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isSticky", "setSticky");
            properties[i].setDisplayName(resourceBundle.getString("sticky"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Litup",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isLitup", "setLitup");
            properties[i].setDisplayName(resourceBundle.getString("always_litup"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "ImageGrayOutEnabled",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isImageGrayOutEnabled", "setImageGrayOutEnabled");
            properties[i].setDisplayName(resourceBundle.getString("can_grayout"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "FocusTraversable",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isFocusTraversable", "setFocusTraversable");
            properties[i].setDisplayName(resourceBundle.getString("focus_traversable"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Enabled",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isEnabled", "setEnabled");
            properties[i].setDisplayName(resourceBundle.getString("enabled"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "GrayoutInverted",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isGrayOutInverted", "setGrayOutInverted");
            properties[i].setDisplayName(resourceBundle.getString("inverted"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "OutlineDrawn",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isOutlineDrawn", "setOutlineDrawn");
            properties[i].setDisplayName(resourceBundle.getString("outline"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "DownDarkened",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isDownDarkened", "setDownDarkened");
            properties[i].setDisplayName(resourceBundle.getString("darkened"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Depressed",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isDepressed", "setDepressed");
            properties[i].setDisplayName(resourceBundle.getString("depressed"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Repeat",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "willRepeat", "setRepeat");
            properties[i].setDisplayName(resourceBundle.getString("repeat"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "RepeatInterval",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "getRepeatInterval", "setRepeatInterval");
            properties[i].setDisplayName(resourceBundle.getString("interval"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "InGroup",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isInGroup", "setInGroup");
            properties[i].setDisplayName(resourceBundle.getString("ingroup"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Sliding tooltip",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "isSlidingTooltip", "setSlidingTooltip");
            properties[i].setDisplayName(resourceBundle.getString("sliding"));
            i++;
            properties[i] = new PropertyDescriptor(
                    "Tooltip position",
                    (ieButtonClass != null ? ieButtonClass
                    : (ieButtonClass = IEButtonBeanInfo.loadClass("com.zenrovik.components.IEButton"))),
                    "getTooltipPosition", "setTooltipPosition");
            properties[i].setDisplayName(resourceBundle.getString("ttposition"));

        } catch (IntrospectionException e) {
        }

        return properties;
    }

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

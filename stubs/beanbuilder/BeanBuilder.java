/*
 * STAND-IN for a visual bean builder (the host that IEButtonBeanInfo is written for; none can be had here).
 * It does the builder's part for IEButton and no more: reads the bean's BeanInfo and lists each property's
 * display name, sets properties from text through their property editors, shows the button and reports
 * the events of each event set the BeanInfo names, and saves the button by serialization and reads it back.
 *
 * Run: java -cp target/classes stubs/beanbuilder/BeanBuilder.java IMAGE.gif TEXT POSITION "WIDTH, HEIGHT"
 *      (POSITION: TOOLTIP, LABEL_SOUTH, LABEL_EAST, LABEL_NORTH or LABEL_WEST)
 */
package beanbuilder;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import com.zenrovik.components.EnterExitEvent;
import com.zenrovik.components.IEButton;

public class BeanBuilder {
    public final BeanInfo info;
    final PrintStream out;

    public BeanBuilder(PrintStream out) throws Exception {
        this.out = out;
        info = Introspector.getBeanInfo(IEButton.class);
    }

    public void listProperties() {
        for (PropertyDescriptor p : info.getPropertyDescriptors()) out.println(p.getDisplayName());
    }

    /** Sets the property of that name from text, through its editor. */
    public void set(IEButton button, String name, String text) throws Exception {
        for (PropertyDescriptor p : info.getPropertyDescriptors()) {
            if (!p.getName().equals(name)) continue;
            PropertyEditor editor = p.getPropertyEditorClass() != null
                ? (PropertyEditor) p.getPropertyEditorClass().getDeclaredConstructor().newInstance()
                : PropertyEditorManager.findEditor(p.getPropertyType());
            editor.setAsText(text);
            p.getWriteMethod().invoke(button, editor.getValue());
            return;
        }
        throw new IllegalArgumentException("No property " + name);
    }

    /** Shows the button in a window and reports each event of the event sets the BeanInfo names. */
    public Frame show(IEButton button) throws Exception {
        for (EventSetDescriptor set : info.getEventSetDescriptors()) {
            Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {set.getListenerType()},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class)
                        return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : set.getName();
                    Object e = args[0];
                    out.println(set.getName() + ": " + method.getName()
                        + (e instanceof EnterExitEvent ? (((EnterExitEvent) e).getState() ? " entered" : " exited") : ""));
                    return null;
                });
            set.getAddListenerMethod().invoke(button, listener);
        }
        Frame frame = new Frame("IEButton");
        frame.setLayout(new FlowLayout());
        frame.add(button);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }
        });
        frame.setVisible(true);
        return frame;
    }

    public IEButton saveAndLoad(IEButton button, File file) throws Exception {
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file))) {
            os.writeObject(button);
        }
        try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(file))) {
            return (IEButton) is.readObject();
        }
    }

    public static void main(String[] args) throws Exception {
        BeanBuilder builder = new BeanBuilder(System.out);
        builder.listProperties();
        IEButton button = new IEButton();
        builder.set(button, "ImageInfo", args[0]);
        builder.set(button, "Text", args[1]);
        builder.set(button, "TextPosition", args[2]);
        builder.set(button, "PreferredSize", args[3]);
        File saved = File.createTempFile("iebutton", ".ser");
        saved.deleteOnExit();
        builder.show(builder.saveAndLoad(button, saved));
    }
}

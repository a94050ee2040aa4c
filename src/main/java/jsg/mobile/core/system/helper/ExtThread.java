/*
 * Thread subclass whose every constructor passes its arguments to the matching Thread constructor
 * and then calls c_Constructor, giving subclasses one setup hook whatever constructor was used.
 */
package jsg.mobile.core.system.helper;

public class ExtThread extends Thread {
    public ExtThread() {
        super();
        c_Constructor();
    }

    public ExtThread(Runnable target) {
        super(target);
        c_Constructor();
    }

    public ExtThread(ThreadGroup group, Runnable target) {
        super(group, target);
        c_Constructor();
    }

    public ExtThread(String name) {
        super(name);
        c_Constructor();
    }

    public ExtThread(ThreadGroup group, String name) {
        super(group, name);
        c_Constructor();
    }

    public ExtThread(Runnable target, String name) {
        super(target, name);
        c_Constructor();
    }

    public ExtThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        c_Constructor();
    }

    public ExtThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        c_Constructor();
    }

    /**
     * An override runs before the subclass's own field initializers and constructor body, so
     * fields set there still hold their defaults inside it.
     */
    protected void c_Constructor() {

    }
}

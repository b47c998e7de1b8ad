package henry.util;

import java.util.ArrayList;

/**
 * List whose reads and writes all go through the synchronized listAccess; getObject, remove and get
 * check for emptiness under the same lock. size, isEmpty and clear access the list without it.
 */
public class ListaObjetos {

    private ArrayList objects = new ArrayList();

    public int size() {
        return objects.size();
    }

    public boolean isEmpty() {
        return (objects.size() == 0);
    }

    /**
     * A non-null obj means append and return null. A null obj reads or removes the element at
     * index, and an index out of range throws.
     */
    synchronized public Object listAccess(Object obj, int index, boolean remove) {
        if (obj == null) {
            return (remove) ? objects.remove(index) : objects.get(index);
        } else {
            objects.add(obj);
            return null;
        }
    }

    public boolean add(Object obj) {
        if (obj != null) {
            listAccess(obj, 0, false);
        }
        return true;
    }

    public Object firstObject() {
        return getObject(0);
    }

    synchronized public Object getObject(int index) {
        // getObject also removes the element, so firstObject works as a queue poll.
        return (objects.isEmpty()) ? null : listAccess(null, index, true);
    }

    synchronized public Object remove(int index) {
        return (objects.isEmpty()) ? null : listAccess(null, index, true);
    }

    synchronized public Object get(int index) {
        return (objects.isEmpty()) ? null : listAccess(null, index, false);
    }

    public boolean clear() {
        try {
            objects.clear();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

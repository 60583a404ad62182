// Stand-in for Realm's io.realm.RealmList (a plain in-process object store, not Realm's engine): a
// java.util list. The no-arg list holds its own elements (unmanaged, also the list a stored model
// keeps in its field); the (Class, OsList, BaseRealm) one is a managed view of a stored row's list.
package io.realm;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import io.realm.internal.OsList;

public class RealmList<E> extends AbstractList<E> implements Serializable {
    private final List<E> list;
    private transient BaseRealm realm;

    public RealmList() {
        list = new ArrayList<E>();
    }

    @SuppressWarnings("unchecked")
    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.list = (List<E>) osList.getList();
        this.realm = realm;
    }

    public boolean isManaged() {
        return realm != null;
    }

    public E last() {
        return list.get(list.size() - 1);
    }

    @Override
    public E get(int location) {
        return list.get(location);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int location, E object) {
        return list.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        modCount++;
        list.add(location, object);
    }

    @Override
    public E remove(int location) {
        modCount++;
        return list.remove(location);
    }
}

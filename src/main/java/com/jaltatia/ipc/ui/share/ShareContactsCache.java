/*
 * Process-wide singleton that keeps share-contact state between screens: the full contact list,
 * the selected list, the checked set and a contact type. Instances come from getInstance, which
 * uses double-checked locking on a volatile field, so one instance is built even under concurrent
 * first calls. Getters return the stored collections themselves, and most setters store the
 * caller's reference as given.
 */
package com.jaltatia.ipc.ui.share;

import com.jaltatia.ipc.bean.ShareContactsBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ShareContactsCache {
    private static volatile ShareContactsCache sInstance;
    private ArrayList<ShareContactsBean> shareContacts;
    private ArrayList<ShareContactsBean> selectedContacts;
    /**
     * LinkedHashSet keeps contacts in insertion order and drops duplicates by equality.
     */
    private Set<ShareContactsBean> checkedContacts;

    private int contactType;

    private ShareContactsCache() {
        shareContacts = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        checkedContacts = new LinkedHashSet<>();
    }

    public static ShareContactsCache getInstance() {
        if (sInstance == null) {
            synchronized (ShareContactsCache.class) {
                if (sInstance == null) {
                    sInstance = new ShareContactsCache();
                }
            }
        }
        return sInstance;
    }

    public void setShareContacts(ArrayList<ShareContactsBean> shareContacts) {
        this.shareContacts = shareContacts;
    }

    public ArrayList<ShareContactsBean> getShareContacts() {
        return shareContacts;
    }

    public ArrayList<ShareContactsBean> getSelectedContacts() {
        return selectedContacts;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setSelectedContacts(ArrayList<ShareContactsBean> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    public Set<ShareContactsBean> getCheckedContacts() {
        return checkedContacts;
    }

    /**
     * Copies the input into a new LinkedHashSet. Null or empty input is ignored, so this method
     * cannot clear the set.
     */
    public void setCheckedContacts(Set<ShareContactsBean> contacts) {
        if (contacts != null && !contacts.isEmpty()) {
            this.checkedContacts = new LinkedHashSet<>(contacts);
        }
    }
}

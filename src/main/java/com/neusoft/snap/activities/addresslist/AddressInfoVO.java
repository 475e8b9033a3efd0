/*
 * Holds one serializable entry of the address list. An entry is either a contact, with an id,
 * name, phone and userId, or a one-letter header row with no id, which is how AddressListAdapter
 * tells the two apart. The selected flag holds the check state that the adapter's selectItem
 * toggles and getView draws.
 */
package com.neusoft.snap.activities.addresslist;

public class AddressInfoVO implements java.io.Serializable {
    private String id;
    private String name;
    private String mobilephone;
    private String owner;
    /**
     * AddressListAdapter treats a null, empty or "0" userId as a contact not matched to an app
     * user.
     */
    private String userId;
    private int status;
    private String intimacy_group;
    private String intimacy_inner_group;
    /**
     * The check state is toggled by AddressListAdapter.selectItem and drawn by getView as the
     * check mark.
     */
    private boolean selected;
    /**
     * Overrides the computed index letter. When it is null, the letter is derived from the name.
     */
    private String firstChar;

    /** Index letter of the entry: the one set for a header row, else the name's first letter. */
    public String getFirstChar() {
        // With firstChar unset, PinyinUtils computes the letter from name on every call. For
        // example, after setFirstChar("A") this returns "A" whatever the name is.
        return firstChar != null ? firstChar : PinyinUtils.getFirstLetter(name);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobilephone() { return mobilephone; }
    public void setMobilephone(String mobilephone) { this.mobilephone = mobilephone; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getIntimacy_group() { return intimacy_group; }
    public void setIntimacy_group(String intimacy_group) { this.intimacy_group = intimacy_group; }
    public String getIntimacy_inner_group() { return intimacy_inner_group; }
    public void setIntimacy_inner_group(String intimacy_inner_group) { this.intimacy_inner_group = intimacy_inner_group; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setFirstChar(String firstChar) { this.firstChar = firstChar; }
}

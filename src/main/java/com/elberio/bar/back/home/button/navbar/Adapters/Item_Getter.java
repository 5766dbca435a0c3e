/*
 * Callback the adapters call with the adapter position of a tapped row.
 */
package com.elberio.bar.back.home.button.navbar.Adapters;

public interface Item_Getter {

    void itemgetter(int pos);

}

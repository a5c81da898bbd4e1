package app.bean.mine;

import app.bean.ResultList;

/**
 * A ResultList typed to Address elements, adding nothing further.
 */
public class AddressListResult extends ResultList<Address> {
}

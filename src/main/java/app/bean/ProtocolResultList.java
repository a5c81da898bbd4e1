/*
 * Names ResultList specialised to Protocol elements, adding no fields or methods.
 */
package app.bean;

public class ProtocolResultList extends ResultList<Protocol> {

}

/*
 * Fixes ResultList's type argument to City in a named class with no members of its own.
 */
package app.bean;

public class CityResult extends ResultList<City>{

}

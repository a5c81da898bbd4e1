/*
 * Callback that receives the city name chosen in LetterIndexActivity.
 */
package app.ui.letterIndex;

public interface ChangeInterface {
	 void changeCity(Object object);
}

/*
 * Declares a Kotlin type parameter's name, upper bounds and variance.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.KClassifier;
import kotlin.reflect.KVariance;

public interface TypeParameter extends KClassifier {
   String getName();

   List getUpperBounds();

   KVariance getVariance();
}

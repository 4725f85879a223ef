/*
 * Creates instances only of classes that ClassInspector allows, and returns null for any other
 * class.
 */
package unnamed;

public abstract class ClassInstanceFactory
{
    public static final Object newInstance(Class ffClass)
    {
        Object retVal = createInstance(ffClass);

        return retVal;
    }

    public static final Object createInstance(Class ffClass)
    {
        Object retVal = null;

        if (ClassInspector.canInstantiate(ffClass))
        {
            // The instance comes from the ClassifierUtils.lookup result rather than directly from
            // the Class.
            retVal = ClassifierUtils.lookup(ffClass).newInstance();
        }

        return retVal;
    }
}

/*
 * Declaration that also exposes its Visibility through getVisibility.
 */
package unnamed;

public interface VisibleDeclaration extends DeclarationBase  {
    Visibility getVisibility();
}

/*
 * Adds value, delegate and typed getter accessors to PropertyDescriptor and ClickAction.
 */
package unnamed;

public interface PropertyDelegate extends PropertyDescriptor, ClickAction {
   Object get();

   Object getDelegate();

   PropertyDelegate.Getter getGetter();

   public interface Getter extends PropertyDescriptor.Getter, ClickAction {
   }
}

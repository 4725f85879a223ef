/*
 * Declares lookups that find a compiled Kotlin class, either as a facade for a class id or from a
 * Java class element, each checked against a metadata version. Results come back as FindResult
 * values. getBinaryClass returns the class only for the BinaryClassFound subtype, and null for any
 * other result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;

public interface KotlinClassFinder extends KotlinClassSource {
   FindResult findFacadeClass(ClassLookupId classId, MetadataVersionInfo version);

   FindResult findKotlinClass(JavaClassElement javaClass, MetadataVersionInfo version);

   abstract class FindResult {
      /**
       * This marker-taking constructor delegates to the no-argument one, so subclasses can call
       * super with a null marker.
       */
      public FindResult(ConstructorMarker marker) {
         this();
      }

      public final KotlinJvmBinaryClass getBinaryClass() {
         BinaryClassFound found;
         if (this instanceof BinaryClassFound) {
            found = (BinaryClassFound) this;
         } else {
            found = null;
         }

         return found != null ? found.getKotlinClass() : null;
      }

      public FindResult() {
      }

      public static final class BinaryClassFound extends FindResult {
         public final KotlinJvmBinaryClass binaryClass;
         public final byte[] bytes;

         public BinaryClassFound(KotlinJvmBinaryClass kotlinJvmBinaryClass, byte[] bytes) {
            super((ConstructorMarker) null);
            this.binaryClass = kotlinJvmBinaryClass;
            this.bytes = bytes;
         }

         public final KotlinJvmBinaryClass getKotlinClass() {
            return this.binaryClass;
         }

         /**
          * Default-argument constructor: when bit 2 of defaultsMask is set, bytes is stored as
          * null. For example, mask 2 stores null and mask 0 keeps the passed array.
          */
         public BinaryClassFound(KotlinJvmBinaryClass binaryClass, byte[] bytes, int defaultsMask, ConstructorMarker marker) {
            this(binaryClass, (defaultsMask & 2) != 0 ? null : bytes);
         }
      }
   }
}

/*
 * Defines three shared FontSpec constants, each built by passing the value 23 to the base class.
 */
package unnamed;

public final class FontSpec extends TypedBase {
   public static final FontSpec TITLE_FONT = new FontSpec(23);
   public static final FontSpec BODY_FONT = new FontSpec(23);
   public static final FontSpec ICON_FONT = new FontSpec(23);

   public FontSpec(int value) {
      super(value);
   }
}

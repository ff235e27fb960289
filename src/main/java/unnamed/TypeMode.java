/*
 * Describes how a type is treated during substitution, as an immutable set of flags plus three
 * optional fallback modes. The static presets are built through the mask constructor, which
 * replaces any argument whose bit is set with its default. substitute chooses one of the fallback
 * modes by variance, and asDefinite derives a changed copy. Because static fields initialize in
 * textual order, presets that refer to DEFAULT or DEFAULT_RAW must stay below those two, or they
 * would capture null.
 */
package unnamed;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeMode {
   @NotNull
   public static final TypeMode.Defaults DEFAULTS_HOLDER = new TypeMode.Defaults((DefaultConstructorMarker)null);
   @JvmField
   @NotNull
   public static final TypeMode DEFAULT = new TypeMode(false, false, false, false, false, (TypeMode)null, false, (TypeMode)null, (TypeMode)null, false, 1023, (DefaultConstructorMarker)null);
   /**
    * Mask 511 leaves bit 512 off, so raw is taken from the argument, true. Every other value
    * matches DEFAULT.
    */
   @JvmField
   @NotNull
   public static final TypeMode DEFAULT_RAW = new TypeMode(false, false, false, false, false, (TypeMode)null, false, (TypeMode)null, (TypeMode)null, true, 511, (DefaultConstructorMarker)null);
   /**
    * Mask 1021 leaves only bit 2 off, so definite is taken from the argument, which is also true.
    * The flags come out as in DEFAULT.
    */
   @JvmField
   @NotNull
   public static final TypeMode NULLABLE = new TypeMode(false, true, false, false, false, (TypeMode)null, false, (TypeMode)null, (TypeMode)null, false, 1021, (DefaultConstructorMarker)null);
   /**
    * Mask 988 leaves bits 1, 2 and 32 off, so nullable and definite are false. DEFAULT becomes the
    * default bound, and bits 128 and 256 copy it into inBound and invariantBound. flexible is
    * true.
    */
   @JvmField
   @NotNull
   public static final TypeMode WITH_IN_BOUND = new TypeMode(false, false, false, false, false, DEFAULT, false, (TypeMode)null, (TypeMode)null, false, 988, (DefaultConstructorMarker)null);
   /**
    * Mask 476 also leaves bit 512 off, so raw is true, and all three bounds are DEFAULT_RAW.
    */
   @JvmField
   @NotNull
   public static final TypeMode RAW_WITH_IN_BOUND = new TypeMode(false, false, false, false, false, DEFAULT_RAW, false, (TypeMode)null, (TypeMode)null, true, 476, (DefaultConstructorMarker)null);
   @JvmField
   @NotNull
   public static final TypeMode DEFINITE_WITH_IN_BOUND = new TypeMode(false, true, false, false, false, DEFAULT, false, (TypeMode)null, (TypeMode)null, false, 988, (DefaultConstructorMarker)null);
   /**
    * Mask 983 leaves bits 8 and 32 off, giving starProjection true and DEFAULT for all three
    * bounds. nullable, definite and flexible come out true.
    */
   @JvmField
   @NotNull
   public static final TypeMode STAR_PROJECTION = new TypeMode(false, false, false, true, false, DEFAULT, false, (TypeMode)null, (TypeMode)null, false, 983, (DefaultConstructorMarker)null);
   /**
    * Mask 919 also leaves bit 64 off, so this preset matches STAR_PROJECTION except that flexible
    * is false.
    */
   @JvmField
   @NotNull
   public static final TypeMode STAR_PROJECTION_MOD = new TypeMode(false, false, false, true, false, DEFAULT, false, (TypeMode)null, (TypeMode)null, false, 919, (DefaultConstructorMarker)null);
   /**
    * Mask 984 leaves bits 1, 2, 4 and 32 off, so reified is true, nullable and definite are false,
    * and all three bounds are DEFAULT.
    */
   @JvmField
   @NotNull
   public static final TypeMode REIFIED = new TypeMode(false, false, true, false, false, DEFAULT, false, (TypeMode)null, (TypeMode)null, false, 984, (DefaultConstructorMarker)null);
   public final boolean nullable;
   public final boolean reified;
   public final boolean definite;
   public final boolean starProjection;
   public final boolean annotated;
   @Nullable
   public final TypeMode defaultBound;
   public final boolean flexible;
   @Nullable
   public final TypeMode inBound;
   @Nullable
   public final TypeMode invariantBound;
   public final boolean raw;

   public final boolean getNullable() {
      return this.nullable;
   }

   public final boolean getReified() {
      return this.reified;
   }

   public final boolean getDefinite() {
      return this.definite;
   }

   public final boolean getFlexible() {
      return this.flexible;
   }

   public final boolean getRaw() {
      return this.raw;
   }

   @NotNull
   public final TypeMode asDefinite() {
      // Mask 512 defaults only raw, so the copy keeps every other field, sets definite and clears
      // raw. For example, DEFAULT_RAW.asDefinite() gives the same values as DEFAULT.
      return new TypeMode(this.nullable, true, this.reified, this.starProjection, this.annotated, this.defaultBound, this.flexible, this.inBound, this.invariantBound, false, 512, (DefaultConstructorMarker)null);
   }

   @NotNull
   public final TypeMode substitute(@NotNull Variance effectiveVariance, boolean isInArgument) {
      TypeMode result;
      // A reified mode inside an argument is returned unchanged. Otherwise IN_VARIANCE picks
      // inBound, INVARIANT picks invariantBound, and any other variance picks defaultBound. For
      // example, WITH_IN_BOUND.substitute(INVARIANT, false) returns DEFAULT, and
      // REIFIED.substitute(IN_VARIANCE, true) returns REIFIED.
      if (isInArgument && this.reified) {
         result = this;
      } else {
         TypeMode bound;
         switch(effectiveVariance) {
         case IN_VARIANCE:
            bound = this.inBound;
            break;
         case INVARIANT:
            bound = this.invariantBound;
            break;
         default:
            bound = this.defaultBound;
         }

         // A null bound means this mode has no fallback for that variance, so the mode itself is
         // kept.
         if (bound != null) {
            result = bound;
         } else {
            result = this;
         }
      }

      return result;
   }

   /**
    * Stores every argument exactly as given, without applying any defaults.
    */
   public TypeMode(boolean nullable, boolean definite, boolean reified, boolean starProjection, boolean annotated, @Nullable TypeMode defaultBound, boolean flexible, @Nullable TypeMode inBound, @Nullable TypeMode invariantBound, boolean raw) {
      this.nullable = nullable;
      this.definite = definite;
      this.reified = reified;
      this.starProjection = starProjection;
      this.annotated = annotated;
      this.defaultBound = defaultBound;
      this.flexible = flexible;
      this.inBound = inBound;
      this.invariantBound = invariantBound;
      this.raw = raw;
   }

   // Each bit set in mask replaces the matching argument with its default; the in and invariant bounds default to the default bound.
   public TypeMode(boolean nullable, boolean definite, boolean reified, boolean starProjection, boolean annotated, TypeMode defaultBound, boolean flexible, TypeMode inBound, TypeMode invariantBound, boolean raw, int mask, DefaultConstructorMarker marker) {
      // Example: mask 1023 sets all ten bits, so nullable, definite and flexible become true, the
      // other flags false, and all three bounds null, whatever arguments are passed.
      this((mask & 1) != 0 ? true : nullable,
              (mask & 2) != 0 ? true : definite,
              (mask & 4) != 0 ? false : reified,
              (mask & 8) != 0 ? false : starProjection,
              (mask & 16) != 0 ? false : annotated,
              (mask & 32) != 0 ? null : defaultBound,
              (mask & 64) != 0 ? true : flexible,
              (mask & 128) != 0 ? ((mask & 32) != 0 ? null : defaultBound) : inBound,
              (mask & 256) != 0 ? ((mask & 32) != 0 ? null : defaultBound) : invariantBound,
              (mask & 512) != 0 ? false : raw);
   }

   /**
    * Gives the same values as DEFAULT, because it passes mask 1023 to the mask constructor.
    */
   public TypeMode() {
      this(false, false, false, false, false, (TypeMode)null, false, (TypeMode)null, (TypeMode)null, false, 1023, (DefaultConstructorMarker)null);
   }

   public static final class Defaults {
      public Defaults() {
      }

      public Defaults(DefaultConstructorMarker marker) {
         this();
      }
   }
}

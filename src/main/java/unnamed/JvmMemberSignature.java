/*
 * Immutable name-plus-descriptor value types for a JVM field or method, with both parts checked
 * non-null on construction. The two subclasses differ only in their string form: a field joins
 * name and descriptor with a colon, while a method appends the descriptor directly. toString on
 * the base class returns that form. Equality and hashing compare name and then descriptor, and
 * they require the same subclass.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JvmMemberSignature {

    public JvmMemberSignature() {
    }

    @NotNull
    public abstract String getName();

    @NotNull
    public abstract String getDesc();

    @NotNull
    public abstract String asString();

    public static final class Field extends JvmMemberSignature {

        public final String name;

        public final String desc;

        /**
         * Both arguments are checked non-null through Intrinsics before they are stored.
         */
        public Field(@NotNull String name, @NotNull String desc) {
            super();
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(desc, "desc");
            this.name = name;
            this.desc = desc;
        }

        @Override
        @NotNull
        public String getName() {
            return this.name;
        }

        /**
         * Destructuring accessor for the name; component2 returns the descriptor.
         */
        @NotNull
        public final String component1() {
            return this.getName();
        }

        @Override
        @NotNull
        public String getDesc() {
            return this.desc;
        }

        @NotNull
        public final String component2() {
            return this.getDesc();
        }

        @Override
        @NotNull
        public String asString() {
            return this.getName() + ':' + this.getDesc();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            } else if (!(object instanceof Field)) {
                return false;
            } else {
                Field other = (Field) object;
                if (!Intrinsics.areEqual(this.getName(), other.getName())) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.getDesc(), other.getDesc());
                }
            }
        }

        @Override
        public int hashCode() {
            // Hashes as name hash times 31 plus desc hash, matching equals, which compares both
            // parts.
            return this.getName().hashCode() * 31 + this.getDesc().hashCode();
        }
    }

    public static final class Method extends JvmMemberSignature {

        public final String name;

        public final String desc;

        /**
         * Intrinsics throws if either argument is null, as in Field.
         */
        public Method(@NotNull String name, @NotNull String desc) {
            super();
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(desc, "desc");
            this.name = name;
            this.desc = desc;
        }

        @Override
        @NotNull
        public String getName() {
            return this.name;
        }

        @Override
        @NotNull
        public String getDesc() {
            return this.desc;
        }

        @Override
        @NotNull
        public String asString() {
            // Example: name foo and desc (I)V give foo(I)V, with no separator.
            return Intrinsics.stringPlus(this.getName(), this.getDesc());
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            } else if (!(object instanceof Method)) {
                return false;
            } else {
                Method other = (Method) object;
                if (!Intrinsics.areEqual(this.getName(), other.getName())) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.getDesc(), other.getDesc());
                }
            }
        }

        @Override
        public int hashCode() {
            return this.getName().hashCode() * 31 + this.getDesc().hashCode();
        }
    }

    /**
     * Declared final, so every subclass prints its asString form.
     */
    @Override
    @NotNull
    public final String toString() {
        return this.asString();
    }
}

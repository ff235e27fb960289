/*
 * Wraps a reflected Field as Kotlin's JavaField and answers type, enum and initializer queries
 * directly from that Field.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaMember;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField;

public final class ReflectJavaField extends ReflectJavaMember implements JavaField {
    @NotNull
    public final Field member;

    public ReflectJavaField(@NotNull Field member) {
        // Rejects a null field up front with Kotlin's standard parameter-null exception.
        Intrinsics.checkNotNullParameter(member, "member");
        this.member = member;
    }

    @Override
    @NotNull
    public Field getMember() {
        return this.member;
    }

    @Override
    @NotNull
    public ReflectJavaType getType() {
        // Uses the generic type so that parameters such as List<String> are kept, and
        // ReflectJavaType.Factory picks the matching wrapper.
        Type genericType = this.getMember().getGenericType();
        Intrinsics.checkNotNullExpressionValue(genericType, "member.genericType");
        return ReflectJavaType.Factory.create(genericType);
    }

    // The inherited List<ReflectJavaAnnotation> stands for Kotlin's Collection<out JavaAnnotation>; javac needs it restated.
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List getAnnotations() {
        return super.getAnnotations();
    }

    @Override
    public boolean getHasConstantNotNullInitializer(){
        // Always false, whatever the field's modifiers or initializer.
        return false;
    }

    @Override
    public boolean isEnumEntry() {
        // True only for fields that declare enum constants, not for other static fields of enum
        // type.
        return this.getMember().isEnumConstant();
    }
}

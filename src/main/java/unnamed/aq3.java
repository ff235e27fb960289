package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a single reflected Field.
 */
public final class aq3 extends cq3 implements o32 {
    @NotNull
    public final Field member;

    public aq3(@NotNull Field member) {
        h12.zK6g(member, "member");
        this.member = member;
    }

    @Override
    @NotNull
    public Field PFD() {
        return this.member;
    }

    @Override
    @NotNull
    public iq3 getType() {
        // The generic type keeps type arguments, for example List<String> rather than the raw
        // List.
        Type genericType = this.PFD().getGenericType();
        h12.FaNZ9(genericType, "member.genericType");
        return iq3.dBQ6s.dBQ6s(genericType);
    }

    @Override
    public boolean Br1w(){
        return false;
    }

    @Override
    public boolean C4SG() {
        // True only for fields declared as enum constants.
        return this.PFD().isEnumConstant();
    }
}

/*
 * Three-state cache entry: missing means the reference was never looked up, present-empty means a
 * lookup ran and found no bean, and present-non-empty holds the bean found.
 */
package gw.expimp.common.importer.lookup.cache;

import entity.KeyableBean;

import java.util.Objects;
import java.util.Optional;

public abstract class CachedItem {

    /**
     * Missing and empty are shared singletons, which lets isMissing test identity instead of type.
     */
    public static CachedItem missing() {
        return MissingCachedItem.INSTANCE;
    }

    /**
     * Passing null throws NullPointerException; not-found results must use presentEmpty instead.
     */
    public static CachedItem presentNonEmpty(KeyableBean value) {
        return new NonEmptyCachedItem(value);
    }

    public static CachedItem presentEmpty() {
        return EmptyCachedItem.INSTANCE;
    }

    public boolean isMissing() {
        return this == MissingCachedItem.INSTANCE;
    }

    /**
     *
     * @return Optional of present bean if present or {@link java.util.Optional#empty()}
     * @throws IllegalStateException if is missing {@link CachedItem#missing()}
     */
    public abstract Optional<KeyableBean> toOptional();

    private static class MissingCachedItem extends CachedItem {

        static final CachedItem INSTANCE = new MissingCachedItem();

        @Override
        public Optional<KeyableBean> toOptional() {
            // Callers must check isMissing first, since a missing entry carries no answer to
            // convert.
            throw new IllegalStateException("Conversion to optional not supported for missing cache item");
        }
    }

    /**
     * Stands for a completed lookup that found nothing, distinct from missing.
     */
    private static class EmptyCachedItem extends CachedItem {

        static final CachedItem INSTANCE = new EmptyCachedItem();

        @Override
        public Optional<KeyableBean> toOptional() {
            return Optional.empty();
        }
    }

    private static class NonEmptyCachedItem extends CachedItem {

        private final KeyableBean value;

        NonEmptyCachedItem(KeyableBean value) {
            Objects.requireNonNull(value);
            this.value = value;
        }

        @Override
        public Optional<KeyableBean> toOptional() {
            return Optional.of(value);
        }
    }
}

/*
 * Holds three boolean switches for thread pool, logging and strict mode. Their defaults are thread
 * pool on, logging off and strict mode on. Values can only be set through the nested Builder. Its
 * build() returns a reflective copy of the builder's working instance, so later setter calls on
 * the same builder leave configs already built unchanged.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class VoltronConfig {
    private boolean isThreadPoolEnabled = true;
    private boolean isLoggingEnabled = false;
    private boolean isStrictModeEnabled = true;

    private VoltronConfig() {
    }

    /**
     * Copies values field by field through reflection, so a new instance field added to the class
     * is carried over without editing this constructor. Static fields are skipped because they are
     * not per-instance state. Final fields are skipped because Field.set rejects them without
     * setAccessible. The private fields are reachable because the caller is the declaring class
     * itself.
     */
    private VoltronConfig(VoltronConfig originalConfig) {
        // Copy every non-static, non-final field from the source config
        Field fields[] = VoltronConfig.class.getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            else if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                field.set(this, field.get(originalConfig));
            }
            catch (IllegalAccessException ex) {
                throw new InitializationException("Unable to copy the following field: " + field.getName(), ex);
            }
        }
    }

    public boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public boolean isThreadPoolEnabled() {
        return isThreadPoolEnabled;
    }

    public boolean isStrictModeEnabled() {
        return isStrictModeEnabled;
    }

    public static class Builder {
        /**
         * Working instance that every setter mutates in place; build() copies it, so one builder
         * can produce several independent configs.
         */
        private VoltronConfig config;

        public Builder() {
            config = new VoltronConfig();
        }

        public Builder setThreadPoolEnabled(boolean useThreadPool) {
            config.isThreadPoolEnabled = useThreadPool;
            return this;
        }

        public Builder setLoggingEnabled(boolean enable) {
            config.isLoggingEnabled = enable;
            return this;
        }

        public Builder setStrictModeEnabled(boolean enable) {
            config.isStrictModeEnabled = enable;
            return this;
        }

        public VoltronConfig build() {
            return new VoltronConfig(config);
        }
    }
}

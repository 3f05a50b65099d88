/*
 * Checks only that migrate on the inherited Flyway instance completes without throwing.
 */
package ch.qualerex.flyway.core;

import org.flywaydb.core.internal.util.logging.Log;
import org.flywaydb.core.internal.util.logging.LogFactory;
import org.junit.Test;

public class RepeatableFlywayRepeatableMigrationTest extends AbstractRepeatableFlywayTest {
    private static final Log LOG = LogFactory.getLog(RepeatableFlywayRepeatableMigrationTest.class);

    @Test
    public void testRepeatableMigrate() {
        // The applied count is ignored, so any number of migrations passes.
        flyway.migrate();
    }

}

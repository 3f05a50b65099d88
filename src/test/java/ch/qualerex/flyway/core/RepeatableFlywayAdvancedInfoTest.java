/*
 * Runs Flyway through the instance inherited from AbstractRepeatableFlywayTest. One test migrates,
 * reads info and requires validation to pass. The other writes a repeatable script to a temporary
 * directory, migrates, rewrites it and expects exactly one migration on the second run.
 */
package ch.qualerex.flyway.core;

import java.nio.file.Files;
import java.nio.file.Path;

import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.internal.util.logging.Log;
import org.flywaydb.core.internal.util.logging.LogFactory;
import org.junit.Assert;
import org.junit.Test;

public class RepeatableFlywayAdvancedInfoTest extends AbstractRepeatableFlywayTest {
    private static final Log LOG = LogFactory.getLog(RepeatableFlywayAdvancedInfoTest.class);

    @Test
    public void testAdvancedInfo() {
        int firstMigration = flyway.migrate();
        // The base configuration must apply 10 migrations on the first run.
        Assert.assertEquals(10, firstMigration);

        // The info result is discarded; the call only has to complete without throwing.
        flyway.info();

        try {
            flyway.validate();
        } catch(FlywayException fe) {
            // Shouldn't throw for repeatable Migrations
            Assert.fail(fe.getMessage());
        }

    }

    @Test
    public void testChangedRepeatableMigration() throws Exception {
        Path script = Files.createTempDirectory("repeatable").resolve("R1__Changed.sql");
        Files.write(script, "CREATE TABLE changed (id INT);\n".getBytes());
        // Replacing the locations limits the second count to this one script.
        flyway.setLocations("filesystem:" + script.getParent());
        flyway.migrate();
        // New content gives the script a new checksum, which is what makes Flyway rerun a
        // repeatable migration.
        Files.write(script, "DROP TABLE changed;\nCREATE TABLE changed (id INT);\n".getBytes());
        // Validates on migrate, then applies the changed script again.
        Assert.assertEquals(1, flyway.migrate());
    }

}

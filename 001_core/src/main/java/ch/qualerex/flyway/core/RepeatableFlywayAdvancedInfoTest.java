package ch.qualerex.flyway.core;

import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.internal.util.logging.Log;
import org.flywaydb.core.internal.util.logging.LogFactory;
import org.junit.Assert;
import org.junit.Test;

public class RepeatableFlywayAdvancedInfoTest extends AbstractRepeatableFlywayTest {
    private static final Log LOG = LogFactory.getLog(RepeatableFlywayAdvancedInfoTest.class);

    @Test
    public void testAdvancedInfo() {
        // Runs first so that info and validate below see an already migrated schema.
        int firstMigration = flyway.migrate();
        Assert.assertEquals(10, firstMigration);

        // The result is ignored; this call only has to complete without throwing after migrate.
        flyway.info();

        try {
            flyway.validate();
        } catch(FlywayException fe) {
            // Shouldn't throw for repeatable Migrations
            Assert.fail(fe.getMessage());
        }

    }

}

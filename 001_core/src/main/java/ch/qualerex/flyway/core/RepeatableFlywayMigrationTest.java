package ch.qualerex.flyway.core;

import org.flywaydb.core.internal.util.logging.Log;
import org.flywaydb.core.internal.util.logging.LogFactory;
import org.junit.Assert;
import org.junit.Test;

public class RepeatableFlywayMigrationTest extends AbstractRepeatableFlywayTest {
    private static final Log LOG = LogFactory.getLog(RepeatableFlywayMigrationTest.class);

    @Test
    public void testMigrate() {
        int firstMigration = flyway.migrate();
        // Runs against the state the first call left, so its count excludes migrations already
        // applied.
        int secondMigration = flyway.migrate();

        // 10 migrations should be applied the first time
        Assert.assertEquals(10, firstMigration);

        // 2 should be applied the second time
        Assert.assertEquals(2, secondMigration);
    }

}

package ch.qualerex.flyway.core;

import org.flywaydb.core.internal.util.logging.Log;
import org.flywaydb.core.internal.util.logging.LogFactory;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Sample unit test showing how repeatable migrations can be used.
 */
public class RepeatableFlywayMigrationTest extends AbstractRepeatableFlywayTest {
    private static final Log LOG = LogFactory.getLog(RepeatableFlywayMigrationTest.class);

    @Before
    public void setup() throws Exception {
        // Loads the database settings from this properties file before each test.
        super.init("derby.properties");
    }

    @Test
    public void testMigrate() {
        int firstMigration = flyway.migrate();
        // Runs against the state the first call left, so its count excludes migrations already
        // applied.
        int secondMigration = flyway.migrate();

        // Validate repeatable migrations
        // 10 migrations should be applied the first time
        Assert.assertEquals(10, firstMigration);

        // 2 should be applied the second time
        // migrate() returns how many migrations it applied; running it again on the same database
        // expects only two to run.
        Assert.assertEquals(2, secondMigration);
    }

}

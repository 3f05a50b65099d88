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
		int secondMigration = flyway.migrate();
		
		// Validate repeatable migrations
		Assert.assertEquals(10, firstMigration);
		// migrate() returns how many migrations it applied; running it again on the same database
		// expects only two to run.
		Assert.assertEquals(2, secondMigration);
	}
}

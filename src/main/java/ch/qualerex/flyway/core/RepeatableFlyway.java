/*
 * Adds repeatable SQL migrations to a Flyway instance: scripts with the "R" prefix are found next
 * to the normal ones and applied again on every migrate. One object is registered as both a
 * migration resolver and a callback. configure must run before migrate: it appends that object to
 * the existing resolvers and callbacks and turns on out-of-order migration. resolveMigrations
 * scans every configured location for "R" scripts using the Flyway's own placeholder, encoding and
 * naming settings, and clears their checksums. beforeMigrate resolves the same list and deletes
 * those versions' rows from the metadata table, so Flyway treats them as pending.
 */
package ch.qualerex.flyway.core;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.callback.FlywayCallback;
import org.flywaydb.core.api.resolver.MigrationResolver;
import org.flywaydb.core.api.resolver.ResolvedMigration;
import org.flywaydb.core.internal.dbsupport.DbSupport;
import org.flywaydb.core.internal.dbsupport.DbSupportFactory;
import org.flywaydb.core.internal.dbsupport.Table;
import org.flywaydb.core.internal.resolver.ResolvedMigrationImpl;
import org.flywaydb.core.internal.resolver.sql.SqlMigrationResolver;
import org.flywaydb.core.internal.util.Location;
import org.flywaydb.core.internal.util.PlaceholderReplacer;
import org.flywaydb.core.internal.util.jdbc.JdbcUtils;

/**
 * Repeatable migrations for Flyway: SQL scripts named R&lt;version&gt;__&lt;description&gt;.sql that every migrate
 * applies again.
 */
public class RepeatableFlyway implements MigrationResolver, FlywayCallback {
	/** The prefix of repeatable SQL migrations. */
	public static final String PREFIX = "R";

	/**
	 * The wrapped Flyway, read on every resolve and callback, so settings changed after configure
	 * still take effect.
	 */
	private final Flyway flyway;

	private RepeatableFlyway(Flyway flyway) {
		this.flyway = flyway;
	}

	/**
	 * Adds the repeatable migrations to this Flyway, beside the resolvers and callbacks already set on it.
	 */
	public static void configure(Flyway flyway) {
		// A single instance fills both roles, so the resolver and the callback read the same
		// Flyway.
		RepeatableFlyway repeatable = new RepeatableFlyway(flyway);
		flyway.setResolvers(append(flyway.getResolvers(), repeatable));
		flyway.setCallbacks(append(flyway.getCallbacks(), repeatable));
		// Repeatable migrations below the current version are applied again too.
		flyway.setOutOfOrder(true);
	}

	/**
	 * Copies into an array one slot longer and fills the last slot, so a resolver array of length
	 * 2 becomes length 3 with this instance at index 2. Existing elements keep their order.
	 */
	private static <T> T[] append(T[] array, T element) {
		T[] result = Arrays.copyOf(array, array.length + 1);
		result[array.length] = element;
		return result;
	}

	@Override
	public Collection<ResolvedMigration> resolveMigrations() {
		// Placeholders are replaced only when the Flyway has replacement enabled, with its own
		// placeholder map, prefix and suffix.
		PlaceholderReplacer placeholderReplacer = flyway.isPlaceholderReplacement()
				? new PlaceholderReplacer(flyway.getPlaceholders(), flyway.getPlaceholderPrefix(), flyway.getPlaceholderSuffix())
				: PlaceholderReplacer.NO_PLACEHOLDERS;
		List<ResolvedMigration> migrations = new ArrayList<ResolvedMigration>();
		// The connection is needed only to build the DbSupport for the current database, and the
		// finally block closes it even if scanning throws.
		Connection connection = JdbcUtils.openConnection(flyway.getDataSource());
		try {
			DbSupport dbSupport = DbSupportFactory.createDbSupport(connection, false);
			// Each location is scanned separately with the "R" prefix and the Flyway's separator
			// and suffix.
			for (String location : flyway.getLocations()) {
				migrations.addAll(new SqlMigrationResolver(dbSupport, flyway.getClassLoader(), new Location(location),
						placeholderReplacer, flyway.getEncoding(), PREFIX, flyway.getSqlMigrationSeparator(),
						flyway.getSqlMigrationSuffix()).resolveMigrations());
			}
		} finally {
			JdbcUtils.closeConnection(connection);
		}
		// No checksum, so that validate passes after a repeatable script changed.
		for (ResolvedMigration migration : migrations) {
			((ResolvedMigrationImpl) migration).setChecksum(null);
		}
		return migrations;
	}

	/**
	 * Deletes the rows of the repeatable migrations from the metadata table, so that migrate applies them again.
	 */
	@Override
	public void beforeMigrate(Connection connection) {
		DbSupport dbSupport = DbSupportFactory.createDbSupport(connection, false);
		// The metadata table is looked up in the first configured schema only, so at least one
		// schema must be configured.
		Table table = dbSupport.getSchema(flyway.getSchemas()[0]).getTable(flyway.getTable());
		// Before the first migrate the metadata table does not exist, so there are no rows to
		// delete.
		if (!table.exists()) {
			return;
		}
		try {
			// Resolving again opens its own connection from the data source. Each repeatable
			// version gets one DELETE, and a version with no row deletes nothing.
			for (ResolvedMigration migration : resolveMigrations()) {
				dbSupport.getJdbcTemplate().update("DELETE FROM " + table + " WHERE " + dbSupport.quote("version") + " = ?",
						migration.getVersion().toString());
			}
		} catch (SQLException e) {
			// Wraps the SQL failure in a FlywayException so that migrate stops with Flyway's own
			// error type.
			throw new FlywayException("Unable to reset the repeatable migrations in " + table, e);
		}
	}

	/**
	 * The remaining callback hooks do nothing.
	 */
	public void beforeClean(Connection connection) {}
	public void afterClean(Connection connection) {}
	public void afterMigrate(Connection connection) {}
	public void beforeEachMigrate(Connection connection, MigrationInfo info) {}
	public void afterEachMigrate(Connection connection, MigrationInfo info) {}
	public void beforeValidate(Connection connection) {}
	public void afterValidate(Connection connection) {}
	public void beforeBaseline(Connection connection) {}
	public void afterBaseline(Connection connection) {}
	public void beforeInit(Connection connection) {}
	public void afterInit(Connection connection) {}
	public void beforeRepair(Connection connection) {}
	public void afterRepair(Connection connection) {}
	public void beforeInfo(Connection connection) {}
	public void afterInfo(Connection connection) {}
}

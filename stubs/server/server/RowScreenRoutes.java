/* Part of the school server replacement (see SchoolServer). */
package server;

class RowScreenRoutes {
	static void register(SchoolServer s) {
	}
}

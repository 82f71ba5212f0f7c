// Stand-in for the agent-platform host program: holds only what this program calls.
package agentgui.envModel.graph.controller;

/**
 * Stand-in for the controller of the host's graph environment; this program only passes it on.
 */
public class GraphEnvironmentController {

}

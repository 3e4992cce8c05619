package sg.com.norberen.fuelmeupsg.request.ideafeedback;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import sg.com.norberen.fuelmeupsg.request.feedback.FeedbackRequestWrapper;

/**
 * Same reply as general feedback, since both are posted to the same endpoint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdeaFeedbackRequestWrapper extends FeedbackRequestWrapper {

}

INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.base_url', 'http://localhost:8089');
INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.gst_search', '/v1/gst/search');
INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.gst_authentication', '/v1/gst/verification');
INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.gst_return_filling', '/v1/gst/return-status');
INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.gst_detailed', '/v1/gst/detailed');
INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.gst_advanced', '/v1/gst/advanced');
INSERT INTO fintech_config (name, config_value) VALUES ('karza.gst.mock_flag', 'false');

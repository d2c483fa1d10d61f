-- Reference rows the application needs: the libraries an application can attach (FileLogic's default is jQuery 1.11.2).
MERGE INTO "library_file" ("id", "name", "version", "type", "label", "path", "description", "showOrder") KEY ("id")
VALUES (1, 'jQuery', '1.11.2', 'js', 'jQuery 1.11.2', '/webjars/jquery/1.11.2/jquery.min.js', '{"site":"https://jquery.com/"}', 1);
MERGE INTO "library_file" ("id", "name", "version", "type", "label", "path", "description", "showOrder") KEY ("id")
VALUES (2, 'normalize.css', '3.0.2', 'css', 'normalize.css 3.0.2', '/webjars/normalize.css/3.0.2/normalize.css', '{"site":"https://necolas.github.io/normalize.css/"}', 1);
